/*
 * Base for queued work that is retried until it succeeds or fails three times. The dispatcher
 * calls run. run checks the status, the failure count and the retry gate, then calls the
 * subclass's execute, which reports back through markRunning, markSuccess or markFailed. Each
 * status write wakes the dispatcher, so finished or invalid tasks are removed on its next pass.
 * Callers attach a callback and a lifecycle owner held weakly. Tasks merged into this one keep
 * their callbacks so that forEachCallback can report one result to all of them.
 */
package com.velberia.kim.core.client.pending.tasks

import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.velberia.kim.core.client.pending.PendingTaskManager
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class AbsPendingTask(val functionName: String) : Runnable {

    companion object {

        /**
         * PENDING and FAILED are runnable, RUNNING and MERGING are skipped by the dispatcher, and
         * SUCCESS and INVALID are removed from the queue. CALLBACK is the extras key for the
         * caller's callback.
         */
        const val STATUS_MERGING = 4

        const val STATUS_FAILED = 3

        const val STATUS_INVALID = -1

        const val STATUS_PENDING = 0

        const val STATUS_RUNNING = 1

        const val STATUS_SUCCESS = 2

        const val CALLBACK = "callback"
    }

    /**
     * Tasks absorbed by merging whose callbacks also receive this task's result.
     */
    private val mergedTasks = LinkedList<AbsPendingTask>()

    /**
     * Holds the task weakly so the lifecycle registration does not keep it alive. On ON_DESTROY it
     * unregisters, drops the callback so it is not called after the owner is gone, and calls the
     * subclass hook.
     */
    protected class InnerLifecycleEventObserver(
        private val taskRef: WeakReference<AbsPendingTask>
    ) : LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                taskRef.get()?.let {
                    WLog.info("AbsPendingTask", "lifecycle ON_DESTROY, task:`${it.functionName}`.")

                    source.lifecycle.removeObserver(this)
                    it.extras[CALLBACK] = null
                    it.onLifecycleDestroyed()
                }
            }
        }
    }

    private val lifecycleObserver = InnerLifecycleEventObserver(WeakReference(this))

    /**
     * Reasons from every markFailed call, used only in log lines.
     */
    private val failureReasons = Collections.synchronizedList(LinkedList<String>())

    @Volatile
    private var canRetryAfterFailure = true

    // Every state change wakes the dispatcher.
    @Volatile
    var status: Int = STATUS_PENDING
        set(value) {
            field = value
            PendingTaskManager.notifyConsume()
        }

    @Volatile
    var failedCount = 0
        private set

    private var retryExecutor: ScheduledThreadPoolExecutor? = null

    private var ownerRef: WeakReference<LifecycleOwner>? = null

    val extras = ArrayMap<String, Any?>()

    /**
     * FAILED counts as pending so the dispatcher keeps offering failed tasks to run for retry.
     */
    val pending: Boolean
        get() = status == STATUS_PENDING || status == STATUS_FAILED

    val hasOwner: Boolean
        get() = ownerRef?.get() != null

    fun markMerging() {
        status = STATUS_MERGING

        WLog.info("AbsPendingTask", "`${functionName}` merging")
    }

    fun markPending() {
        status = STATUS_PENDING

        WLog.info("AbsPendingTask", "`${functionName}` pending")
    }

    fun markRunning() {
        status = STATUS_RUNNING

        WLog.info("AbsPendingTask", "`${functionName}` running, isRetry:${failedCount > 0}")
    }

    fun markSuccess() {
        status = STATUS_SUCCESS

        WLog.info("AbsPendingTask", "`${functionName}` success")
    }

    /**
     * Checks run in order: not runnable, then three failures reached (which invalidates), then
     * still inside the retry delay, then execute. An exception from execute invalidates the task
     * at once rather than counting as a failure.
     */
    override fun run() {
        if (!pending) {
            WLog.info("AbsPendingTask", "run `${functionName}`, state not pending.")
            return
        }

        if (failedCount >= 3) {
            WLog.info("AbsPendingTask", "run `${functionName}`, failedCount reached 3.")
            invalidate()
            return
        }

        if (!canRetryAfterFailure) {
            WLog.info("AbsPendingTask", "run `${functionName}`, canRetryAfterFailure false.")
            return
        }

        try {
            execute()
        } catch (e: Exception) {
            WLog.log("run `${functionName}` isRetry:${failedCount > 0} failed:${e.message}")
            invalidate()
        }
    }

    /**
     * Drops owner and extras, including the callback, and stops the retry timer. INVALID is set
     * last, and that write wakes the dispatcher so it removes the task.
     */
    fun invalidate() {
        ownerRef = null
        extras.clear()
        shutdownExecutor()
        status = STATUS_INVALID

        WLog.info("AbsPendingTask", "`${functionName}` invalid")
    }

    open fun onLifecycleDestroyed() {

    }

    abstract fun execute()

    fun shutdownExecutor() {
        retryExecutor?.shutdown()
        retryExecutor = null
    }

    /**
     * Creates a one-thread scheduler on the first failure; later failures reuse it until
     * shutdownExecutor clears it.
     */
    private fun ensureExecutor() {
        if (retryExecutor == null) {
            synchronized(this) {
                retryExecutor = ScheduledThreadPoolExecutor(1)
            }
        }
    }

    /**
     * Default rule: both tasks are in PENDING, FAILED or MERGING and share functionName.
     */
    open fun <T : AbsPendingTask> canMerge(task: T): Boolean {

        return (status == STATUS_PENDING || status == STATUS_FAILED || status == STATUS_MERGING) &&
                (task.status == STATUS_PENDING || task.status == STATUS_FAILED || task.status == STATUS_MERGING) &&
                task.functionName == functionName
    }

    open fun <T : AbsPendingTask> onMerged(task: T) {

    }

    /**
     * Keeps the absorbed task only if it still has a callback and a live owner; in either case it
     * returns this.
     */
    fun mergeTask(task: AbsPendingTask): AbsPendingTask {
        if (task.extras[CALLBACK] != null && task.hasOwner) {
            mergedTasks.add(task)
        }

        return this
    }

    /**
     * Passes this task's callback first, then each absorbed task's. Absorbed tasks whose callback
     * was cleared or whose owner was collected are pruned along the way.
     */
    fun forEachCallback(action: (Any) -> Unit) {
        extras[CALLBACK]?.let(action)

        val it = mergedTasks.iterator()

        while (it.hasNext()) {

            val task = it.next()
            val callback = task.extras[CALLBACK]
            if (callback != null && task.hasOwner) {
                action(callback)
            } else {
                it.remove()
            }
        }
    }

    /**
     * A null owner drops any callback, so a callback is only kept alongside a lifecycle. Otherwise
     * the owner is held weakly and the observer is added on the main executor; if that executor is
     * null, no observer is added.
     */
    fun bindLifecycle(owner: LifecycleOwner?): AbsPendingTask {
        if (owner == null) {
            extras[CALLBACK] = null
        } else {
            ownerRef = WeakReference(owner)
            val executor = KIMThreadManager.getInstance().mainExecutor
            executor?.execute {
                ownerRef?.get()?.lifecycle?.addObserver(lifecycleObserver)
            }
        }

        return this
    }

    fun putExtra(key: String, value: Any?): AbsPendingTask {
        extras[key] = value
        return this
    }

    /**
     * Each failure closes the retry gate until a timer reopens it. The first failure waits 3000
     * ms, the second 6000 ms, and the third invalidates the task with no timer.
     */
    fun markFailed(reason: String) {
        status = STATUS_FAILED
        failedCount++
        canRetryAfterFailure = false

        failureReasons.add(reason)

        WLog.info(
            "AbsPendingTask",
            "`${functionName}` failed, curr:$reason, count:$failedCount, $failureReasons"
        )

        if (failedCount >= 3) {
            invalidate()
        } else {

            ensureExecutor()

            val executor = retryExecutor ?: return
            // A shut-down scheduler means shutdownExecutor has run, so no retry is scheduled.
            if (executor.isTerminating ||
                executor.isTerminated ||
                executor.isShutdown
            ) {
                return
            }

            // Retry is allowed again after a delay that grows with the failure count.
            val sec = 3000 * failedCount

            executor.schedule(object : Runnable {
                override fun run() {
                    val removed = executor.remove(this)

                    // Reopening the gate and waking the dispatcher lets the next pass call run
                    // again, which reaches execute if the status is still FAILED.
                    canRetryAfterFailure = true
                    PendingTaskManager.notifyConsume()

                    WLog.info(
                        "AbsPendingTask",
                        "`${functionName}` failed, notify retry,remove:$removed" +
                                ",count:$failedCount, ${failureReasons}"
                    )
                }
            }, sec.toLong(), TimeUnit.MILLISECONDS)
        }
    }
}
