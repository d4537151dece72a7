/*
 * Shows tips one at a time from a concurrent queue. addAction enqueues and, when idle, calls
 * scheduleNext, which polls a tip and runs action if beforeAction agrees. After 3000 ms on the
 * main scope it passes the result to beforeEnd and recurses to the next tip. isRunning and
 * currentJob hold the chain's state; clear and release stop it and empty the queue.
 */
package com.cydelix.meeting.pool.tip

import com.sellelor.common.utils.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

class TipsManager {
    companion object {
        private const val TAG = "TipsManager"
    }

    private val actionList: ConcurrentLinkedQueue<ShowTipAction> = ConcurrentLinkedQueue()
    private var currentJob: Job? = null

    /**
     * Set when a tip is taken and reset by an empty queue or clear/release; addAction checks it so
     * only one chain runs.
     */
    private var isRunning = false
    private fun scheduleNext() {
        if (actionList.isNotEmpty()) {
            val action = actionList.poll()
            // poll returns null if the queue emptied after the isNotEmpty check.
            if (action == null) {
                scheduleNext()
            } else {
                LogUtil.i(TAG, "scheduleNext(), action id:${action?.id}, type: ${action?.type}")
                isRunning = true
                if (action.beforeAction()) {
                    LogUtil.i(TAG, "beforeAction(), action id:${action.id}")
                    val result = action.action()

                    currentJob = MainScope().launch {
                        // Long tips return here without scheduling the next tip, so isRunning
                        // stays true.
                        if (!action.isShowShort()) {
                            LogUtil.i(TAG, "beforeEnd(), action isShowShort false")
                            return@launch
                        }
                        delay(3000L)
                        LogUtil.i(TAG, "beforeEnd(), action id:${action.id}\"")
                        action.beforeEnd(result)
                        scheduleNext()
                    }
                } else {
                    // A refused tip is dropped and the next one is tried at once.
                    scheduleNext()
                }
            }
        } else {
            LogUtil.i(TAG, "action list is empty")
            isRunning = false
            currentJob = null
        }

    }

    fun addAction(action: ShowTipAction) {
        LogUtil.i(TAG, "add action, id:${action.id}, type: ${action.type}")
        actionList.add(action)
        if (!isRunning) {
            LogUtil.i(TAG, "is not running, schedule next action")
            scheduleNext()
        }
    }

    fun clear() {
        isRunning = false
        currentJob?.cancel()
        actionList.clear()
    }

    fun release() {
        isRunning = false
        currentJob?.cancel()
        actionList.clear()
    }
}
