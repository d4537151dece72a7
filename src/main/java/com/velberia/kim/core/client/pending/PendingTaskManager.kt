/*
 * Keeps a single queue of pending tasks and one background worker thread that runs them while the
 * connection is up. Callers add work through enqueue, which first tries to fold the new task into
 * a matching queued one. The worker sleeps with LockSupport.park and is woken by notifyConsume.
 * That wake comes from enqueue, from every task status change, from connection state codes 2 and
 * 3, and from retry timers. On each pass the worker runs runnable tasks and drops finished ones.
 * Every access to the queue goes through a lock on taskQueue.
 */
package com.velberia.kim.core.client.pending

import com.velberia.kim.core.api.KIMCore
import com.velberia.kim.core.api.callback.OnConnectStatusListener
import com.velberia.kim.core.client.pending.tasks.AbsPendingTask
import com.velberia.kim.core.service.KIMService
import com.norvavio.woa.lib.wlog.WLog
import java.util.LinkedList
import java.util.concurrent.locks.LockSupport

object PendingTaskManager {

    /**
     * Counter for worker thread names, so a replacement worker gets the next number, for example
     * PendingTaskWorker#0 and then #1.
     */
    private var workerSeq = 0L
    private var dispatcher: Dispatcher
    private val taskQueue: LinkedList<AbsPendingTask>

    init {

        // The queue must exist before the worker is started below, because the worker reads it on
        // its first pass.
        taskQueue = LinkedList<AbsPendingTask>()

        KIMCore.instance().addOnConnectStatusListener(null, object : OnConnectStatusListener {
            override fun change(state: Int) {
                // Only state codes 2 and 3 wake the worker; any other code leaves it parked.
                if (state == 2 || state == 3) {
                    WLog.info("PendingTaskManager", "connect state changed:$state")
                    notifyConsume()
                }
            }
        })

        dispatcher = Dispatcher.startWorker()
    }

    private class Dispatcher(name: String) : Thread(name) {

        companion object {
            fun startWorker(): Dispatcher {
                val name = "PendingTaskWorker#${workerSeq++}"
                val worker = Dispatcher(name)
                // Only throwables that escape run reach this handler, and run catches every
                // Exception, so this covers Errors.
                worker.setUncaughtExceptionHandler { thread, e -> onWorkerDead(thread, e) }
                worker.start()
                return worker
            }

            private fun onWorkerDead(thread: Thread, e: Throwable) {
                WLog.info(
                    "PendingTaskManager",
                    "PendingTaskWorker was dead, reboot one:${thread.name},${e.message}"
                )
                // Reassigning dispatcher makes later notifyConsume calls unpark the new thread
                // instead of the dead one.
                dispatcher = startWorker()
                WLog.info(
                    "PendingTaskManager",
                    "PendingTaskWorker reboot done:${dispatcher.name}"
                )
            }
        }

        /**
         * Each pass ends in park on every path, so the thread sleeps until the next notifyConsume.
         * The queue is only walked when connected and non-empty.
         */
        private fun dispatchOnce() {
            val dumpList = taskQueue

            if (!KIMService.getInstance().isConnected()) {
                WLog.info("PendingTaskManager", "onRun, ws not connected, waiting, count:${dumpList.size}.")
                // LockSupport keeps one permit, so an unpark that arrived before this call makes
                // park return at once rather than losing the wakeup.
                LockSupport.park()
                return
            }

            if (getQueueSize() == 0) {
                WLog.info("PendingTaskManager", "onRun, no task, waiting.")
                LockSupport.park()
                return
            }

            synchronized(taskQueue) {
                WLog.info("PendingTaskManager", "onRun, start dispatching, count:${dumpList.size}.")

                // Walks from tail to head, so the most recently queued tasks are visited first.
                val iterator = taskQueue.descendingIterator()
                while (iterator.hasNext()) {

                    val t = iterator.next()

                    when (t.status) {
                        // FAILED tasks are handed to run too; run itself decides whether the retry
                        // delay has passed or the failure limit is hit.
                        AbsPendingTask.STATUS_PENDING, AbsPendingTask.STATUS_FAILED -> {
                            WLog.info(
                                "PendingTaskManager", "onRun, run task:`${t.functionName}`," +
                                        " count:${dumpList.size}."
                            )
                            // The task runs on this thread while the queue lock is held, so
                            // enqueue and clearQueue wait until it returns.
                            t.run()
                        }

                        // Finished tasks leave the queue here; RUNNING and MERGING tasks match no
                        // branch and stay for a later pass.
                        AbsPendingTask.STATUS_SUCCESS, AbsPendingTask.STATUS_INVALID -> {
                            iterator.remove()
                            t.shutdownExecutor()
                            WLog.info("PendingTaskManager", "onRun, removed task:`${t.functionName}`," +
                                    " count:${dumpList.size}.")
                        }
                    }
                }

                WLog.info("PendingTaskManager", "onRun, all task dispatched, waiting, count:${dumpList.size}.")
            }

            LockSupport.park()
        }

        /**
         * An Exception from a pass is logged and the loop continues, so one throwing task does not
         * end the worker.
         */
        override fun run() {
            while (true) {
                try {
                    dispatchOnce()
                } catch (e: Exception) {
                    WLog.info("PendingTaskManager", "Worker#run, error:${e.message}")
                }
            }
        }
    }

    @JvmStatic
    internal fun notifyConsume() {
        try {
            // Repeated calls do not accumulate permits; at most one extra pass follows.
            LockSupport.unpark(dispatcher)
        } catch (e: Exception) {
            WLog.info("PendingTaskManager", "notifyConsume, error:${e.message}")
        }
    }

    @JvmStatic
    fun clearQueue() {
        // Stops each task's retry timer and drops it without changing its status.
        synchronized(taskQueue) {
            val it = taskQueue.iterator()
            while (it.hasNext()) {
                val n = it.next()
                n.shutdownExecutor()
                it.remove()
            }
        }
    }

    fun getQueueSize(): Int {
        return synchronized(taskQueue) {
            taskQueue.size
        }
    }

    @JvmStatic
    fun <T : AbsPendingTask> enqueue(newPendingTask: T) {
        WLog.info("PendingTaskManager", "enqueue, task:`${newPendingTask.functionName}`")

        synchronized(taskQueue) {
            try {
                // A queued task that can absorb the new one takes it over instead of queueing it.
                var merged = false
                val it = taskQueue.iterator()
                while (it.hasNext()) {

                    val n = it.next()

                    // The first queued task that accepts the newcomer takes it. markMerging before
                    // onMerged keeps the target in a state canMerge still accepts. markPending
                    // then makes it runnable again, and each status change wakes the worker.
                    if (n.canMerge(newPendingTask)) {
                        n.markMerging()
                        n.onMerged(newPendingTask)
                        n.markPending()
                        merged = true
                        break
                    }
                }

                if (!merged) {
                    taskQueue.offer(newPendingTask)
                }
            } catch (e: Exception) {
                WLog.info(
                    "PendingTaskManager",
                    "enqueue, task:`${newPendingTask.functionName}`, error:${e.message}"
                )
            }
        }

        // Wakes the worker even when the task was merged, so the updated target is run promptly.
        notifyConsume()
    }
}
