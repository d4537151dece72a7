/*
 * Runs suspend tasks one at a time, in the order they were added, on the main dispatcher.
 * addAsyncTask wraps each task in a lazy Deferred, tags it with a type and queues it. A single
 * drain coroutine in topScope starts and awaits each task before it polls the next one. initQueue
 * must run first, because until then both scopes are null and tasks are dropped with a log.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Collections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AsyncQueue {
    internal val taskQueue: Queue<Deferred<Unit>> =
        ConcurrentLinkedQueue<Deferred<Unit>>()
    /**
     * Type tag per pending task; an entry is removed when its task is polled, so the running task
     * has no entry.
     */
    internal var jobMap: MutableMap<Deferred<Unit>, Int> =
        Collections.synchronizedMap(mutableMapOf<Deferred<Unit>, Int>())

    private var taskScope: CoroutineScope? = null
    internal var topScope: CoroutineScope? = null

    internal var currentJob: Deferred<Unit>? = null
    /**
     * Prevents a second drain coroutine. It is set before the launch and reset when the loop ends.
     */
    internal var isRunning: Boolean = false

    private const val TAG = "AsyncQueue"

    const val TASK_TYPE_NORMAL = 0
    const val TASK_TYPE_VOICE_INSPIRE = 1

    @Synchronized
    private fun addTask(task: Deferred<Unit>) {
        if (topScope?.isActive == true) {
            taskQueue.offer(task)
            startTask()
        } else {
            LogUtil.i(TAG, "topScope is inactive")
        }
    }

    @Synchronized
    private fun cancelAllTask() {
        isRunning = false
        currentJob?.cancel()
        synchronized(AsyncQueue::class.java) {
            taskQueue.forEach {
                it.cancel()
            }
            taskQueue.clear()
            jobMap.clear()
        }
        topScope?.cancel()
        taskScope?.cancel()
    }

    @Synchronized
    private fun startTask() {
        // A drain is already looping, and it will poll the task that was just offered.
        if (isRunning) {
            return
        }
        isRunning = true
        topScope?.launch {
            while (taskQueue.isNotEmpty() && topScope?.isActive == true) {
                val task = taskQueue.poll()
                task?.let { jobMap.remove(it) }
                currentJob = task
                // The deferred is lazy and only starts here, so two tasks never run at once.
                task?.start()
                try {
                    task?.await()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    LogUtil.i(TAG, "task failed: ${e.message}")
                }
            }
            // Uses the same lock as addTask. A task offered after the loop saw an empty queue, but
            // before isRunning was reset, was rejected by startTask, so it is picked up here.
            synchronized(AsyncQueue) {
                isRunning = false
                if (taskQueue.isNotEmpty() && topScope?.isActive == true) {
                    startTask()
                }
            }
        }
    }

    fun addAsyncTask(taskType: Int = TASK_TYPE_NORMAL, task: suspend () -> Unit) {
        // SupervisorJob keeps one failing task from cancelling the other tasks in taskScope.
        taskScope?.async(start = CoroutineStart.LAZY) {
            task.invoke()
        }?.let { deferred ->
            jobMap[deferred] = taskType
            addTask(deferred)
        } ?: run {
            LogUtil.i(TAG, "deferred is null")
        }
    }

    fun initQueue() {
        LogUtil.i(TAG, "init AsyncQueue")
        cancelAllTask()
        // Fresh scopes are needed because cancelled ones cannot launch again.
        topScope = CoroutineScope(Dispatchers.Main)
        taskScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    fun isEmpty(excludeType: Int? = null): Boolean {
        if (excludeType != null) {
            // Returns true when every queued task has the excluded type, so a queue holding only
            // type 1 tasks with excludeType 1 counts as empty. An empty queue also returns true.
            if (taskQueue.all { jobMap[it] == excludeType }) {
                return true
            } else {
                return false
            }
        }
        return taskQueue.isEmpty()
    }

    /**
     * Afterwards both scopes stay cancelled, so new tasks are dropped in addTask until initQueue
     * runs again.
     */
    fun release() {
        LogUtil.i(TAG, "release AsyncQueue")
        cancelAllTask()
        jobMap.clear()
        taskScope?.cancel()
        topScope?.cancel()
    }

}
