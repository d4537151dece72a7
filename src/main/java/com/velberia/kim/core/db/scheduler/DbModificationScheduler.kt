/*
 * Runs database-modification work on one dedicated max-priority thread that drains two queues,
 * taking every urgent task before any normal one and parking when both are empty. Posting methods
 * wrap each runnable in a pooled Task, add it under that queue's own lock, bump a counter used in
 * log lines, and unpark the thread. If the thread is not running, the runnable goes to the
 * disk-write executor instead. The Await variants block the caller on a one-count latch, and a
 * thread that dies from an uncaught exception is dropped and replaced by a new, started instance.
 */
package com.velberia.kim.core.db.scheduler

import android.os.SystemClock
import android.util.Log
import androidx.core.util.Pools
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.utils.SuccessResult
import com.norvavio.woa.lib.wlog.WLog
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.LockSupport
import kotlin.math.max
import kotlin.math.min

/**
 * 备注： 数据库修改队列调度器，统一调度IM内部的数据库修改业务
 * 该线程crash后会丢弃当前实例并重新创建、启动一个新实例
 */
class DbModificationScheduler : Thread(THREAD_NAME), Executor {

    companion object {
        private const val TAG = "DbModificationScheduler"
        private const val THREAD_NAME = "core-db-scheduler"

        /**
         * Volatile, so the unsynchronized first read in getOrCreateInstance sees a fully published
         * instance.
         */
        @Volatile
        private var instance: DbModificationScheduler? = null

        @JvmStatic
        fun clear() {
            getOrCreateInstance().clearQueues()
        }

        fun startInstance() {
            // start() throws when the thread was already started, so a second start ends up as a
            // log line here.
            try {
                getOrCreateInstance().start()
            } catch (e: Exception) {
                WLog.info(TAG, "init, start failed: ${e.message}")
            }
        }

        /** The scheduler, created and started on first use (and again after a crash). */
        @JvmStatic
        fun getInstance(): DbModificationScheduler =
            getOrCreateInstance().also { if (it.state == State.NEW) startInstance() }

        fun getOrCreateInstance(): DbModificationScheduler {
            // Double-checked locking: once an instance exists the lock is skipped, and the
            // re-check inside stops two racing callers from each constructing a thread.
            return instance ?: synchronized(this) {
                if (instance != null) {
                    return instance!!
                }
                instance = DbModificationScheduler()
                // Priority is set before start(). The instance returned here is not started;
                // getInstance or startInstance start it.
                instance!!.priority = Thread.MAX_PRIORITY
                WLog.info(TAG, "instance done.")
                instance!!
            }
        }

        private fun onUncaughtException(t: Thread, e: Throwable) {
            WLog.info(
                TAG,
                "thread(${t.name}#${t.id}) crashed: ${Log.getStackTraceString(e)}"
            )
            // A dead Thread cannot be started again, so the field is cleared first and
            // getOrCreateInstance builds a fresh thread. Tasks still queued on the crashed
            // instance stay with it.
            instance = null
            WLog.info(TAG, "try restart.")
            startInstance()
        }
    }

    init {
        // Registered in init so every instance, replacements included, gets the restart handler.
        setUncaughtExceptionHandler { t, e -> onUncaughtException(t, e) }
    }

    /**
     * True only from the start of run() until its loop exits. rescueIfNotAlive checks it together
     * with isAlive, so tasks posted before start or after termination are handed off.
     */
    @Volatile
    private var running = false

    /**
     * [执行顺序]：先执行加急队列中的任务，加急队列为空时再执行普通队列
     */
    private val normalQueue = LinkedList<Task>()
    private val urgentQueue = LinkedList<Task>()

    /**
     * Incremented on post and decremented after the task runs; the counts are only read for
     * logging.
     */
    private val normalCount = AtomicLong(0)
    private val urgentCount = AtomicLong(0)

    fun postAtFrontOfUrgentQueueAwait(tag: String?, runnable: Runnable) {
        // The latch is counted down in finally, so the caller is released even if the runnable
        // throws or was handed to the backup executor.
        awaitLatch { latch ->
            postAtFrontOfUrgentQueue(
                tag
            ) {
                try {
                    runnable.run()
                } finally {
                    latch.countDown()
                }
            }
        }
    }

    fun postAwait(tag: String?, runnable: Runnable) {
        awaitLatch { latch ->
            post(
                tag
            ) {
                try {
                    runnable.run()
                } finally {
                    latch.countDown()
                }
            }
        }
    }

    fun postToUrgentQueue(tag: String?, runnable: Runnable) {
        if (rescueIfNotAlive(runnable)) {
            return
        } else {
            urgentCount.incrementAndGet()
            logPost("postToUrgentQueue", tag, runnable)
            synchronized(urgentQueue) {
                urgentQueue.offer(Task.obtain(tag, runnable))
            }
            LockSupport.unpark(this)
        }
    }

    fun postToUrgentQueueAwait(tag: String?, runnable: Runnable) {
        awaitLatch { latch ->
            postToUrgentQueue(
                tag
            ) {
                try {
                    runnable.run()
                } finally {
                    latch.countDown()
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        postUntagged(command)
    }

    override fun run() {
        running = true
        WLog.info(TAG, "run, started.")
        // Each pass runs at most one task and then restarts, so an urgent task posted while a
        // normal one runs goes ahead of the next normal task.
        while (!isInterrupted) {
            val urgentTask = pollTask(urgentQueue)
            if (urgentTask?.runnable != null) {
                runTask(urgentTask.runnable!!, urgentTask.tag)
                Task.recycle(urgentTask)
                urgentCount.decrementAndGet()
                continue
            }
            val normalTask = pollTask(normalQueue)
            if (normalTask?.runnable != null) {
                runTask(normalTask.runnable!!, normalTask.tag)
                Task.recycle(normalTask)
                normalCount.decrementAndGet()
                continue
            }
            // An unpark that lands between the empty polls and this park makes park return at
            // once, so a post racing with going idle is not lost. Spurious wakeups just poll
            // again.
            LockSupport.park()
        }
        WLog.warn(TAG, "run, interrupted.")
        WLog.info(TAG, "run, terminated.")
        running = false
    }

    fun postUntagged(runnable: Runnable) {
        post(null, runnable)
    }

    fun postAtFrontOfUrgentQueue(tag: String?, runnable: Runnable) {
        if (rescueIfNotAlive(runnable)) {
            return
        } else {
            urgentCount.incrementAndGet()
            logPost("postAtFrontOfUrgentQueue", tag, runnable)
            synchronized(urgentQueue) {
                // offerFirst puts the task ahead of all queued urgent tasks, so two such posts run
                // last-posted-first.
                urgentQueue.offerFirst(Task.obtain(tag, runnable))
            }
            LockSupport.unpark(this)
        }
    }

    fun post(tag: String?, runnable: Runnable) {
        if (rescueIfNotAlive(runnable)) {
            return
        } else {
            normalCount.incrementAndGet()
            logPost("post", tag, runnable)
            synchronized(normalQueue) {
                normalQueue.offer(Task.obtain(tag, runnable))
            }
            LockSupport.unpark(this)
        }
    }

    //////////////////////////////inner methods////////////////////////////////

    private fun clearQueues() {
        WLog.info(TAG, "clear, start.")
        // Each queue is cleared under its own lock. Dropped tasks are neither run nor returned to
        // the pool.
        synchronized(normalQueue) {
            normalQueue.clear()
        }
        synchronized(urgentQueue) {
            urgentQueue.clear()
        }
        normalCount.set(0)
        urgentCount.set(0)
        WLog.info(TAG, "clear, end.")
    }

    private fun awaitLatch(call: (CountDownLatch) -> Unit) {
        val latch = CountDownLatch(1)
        // The task is posted before waiting, and the latch already exists, so a countDown from a
        // fast task is not missed.
        call(latch)
        // An interrupt ends the wait silently, so the method can return before the runnable has
        // run.
        try {
            latch.await()
        } catch (e: Exception) {
        }
    }

    private fun pollTask(queue: Queue<Task>): Task? {
        synchronized(queue) { return queue.poll() }
    }

    private fun logPost(funcName: String, tag: String?, runnable: Runnable) {
        // Untagged tasks are named as task@ followed by the runnable's hash code.
        val taskName = tag ?: "task@${runnable.hashCode()}"
        WLog.info(
            TAG,
            "$funcName $taskName, remain:${normalCount.get()}, ${urgentCount.get()}"
        )
    }

    /**
     * 调度线程未运行时，把任务转交给线程池执行
     */
    private fun rescueIfNotAlive(runnable: Runnable): Boolean {
        // With either flag false, queued tasks would never be taken. So the runnable is run
        // elsewhere, and true tells the caller to skip counting and queuing.
        return if (!running || !isAlive) {
            WLog.info(
                TAG,
                "backupIfThreadNotAlive($running, $isAlive), thread is not alive, post out."
            )
            KIMThreadManager.getInstance()
                .diskWriteExecutor?.execute("backupIfThreadNotAlive", runnable)
            true
        } else {
            false
        }
    }

    private fun runTask(runnable: Runnable, tag: String?) {
        val start = SystemClock.uptimeMillis()
        val name = tag ?: "task@${runnable.hashCode()}"
        try {
            // Throwable is caught so one failing task does not reach the uncaught handler and
            // restart the scheduler.
            runnable.run()
        } catch (e: Throwable) {
            WLog.info(
                TAG,
                "$name execute failed: ${Log.getStackTraceString(e)}"
            )
        } finally {
            val elapsed = SystemClock.uptimeMillis() - start
            if (SuccessResult.isDebug()) {
                WLog.info(
                    TAG,
                    "$name cost ${elapsed}ms, remain:${normalCount.get()}, ${urgentCount.get()}."
                )
            } else {
                // Outside debug builds only slow tasks are logged: 51 ms is logged, 50 ms is not.
                if (elapsed > 50) {
                    WLog.info(
                        TAG,
                        "$name cost ${elapsed}ms, remain:${normalCount.get()}, ${urgentCount.get()}."
                    )
                }
            }
        }
    }

    private class Task(@JvmField var tag: String?, @JvmField var runnable: Runnable?) {
        companion object {
            /**
             * Holds at most 10 idle Tasks; a release into a full pool is discarded.
             */
            private val taskPool: Pools.Pool<Task> by lazy { Pools.SynchronizedPool<Task>(10) }

            @Volatile
            private var poolSize = 10

            fun obtain(tag: String?, runnable: Runnable?): Task {
                val task = taskPool.acquire()
                if (task != null) {
                    // poolSize is kept within 0..10 by these clamps.
                    poolSize = max(poolSize - 1, 0)
                    task.runnable = runnable
                    task.tag = tag
                }
                // acquire returns null when the pool is empty, and then a new Task is built.
                return task ?: Task(tag, runnable)
            }

            fun recycle(task: Task) {
                // Fields are cleared before release so pooled Tasks keep no reference to finished
                // runnables or their captured state.
                task.tag = null
                task.runnable = null
                taskPool.release(task)
                poolSize = min(poolSize + 1, 10)
            }
        }
    }
}
