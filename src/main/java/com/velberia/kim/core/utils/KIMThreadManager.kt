/*
 * Creates and hands out the library's shared thread pools and a main-looper executor from one
 * process-wide instance. Each pool getter builds its pool lazily under the instance lock, stores
 * it in a volatile field and then returns that same object. Pool sizes are worked out from the
 * number of available processors. reinitializeWorkTasks clears every field and rebuilds the pools.
 * stopWorkTasks shuts them down but leaves the fields set, so the getters keep returning stopped
 * pools until the next reinitialize. Every pool drops rejected tasks without throwing.
 */
package com.velberia.kim.core.utils

import android.os.Looper
import android.text.TextUtils
import androidx.annotation.RestrictTo
import com.velberia.kim.core.utils.concurrent.MarkableThreadPoolExecutor
import com.velberia.kim.core.utils.concurrent.SerialCallbackExecutors
import com.velberia.kim.core.utils.concurrent.SerialNetIOExecutors
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Instances come only from getInstance, because the constructor is private; all pool fields below
 * belong to that one instance.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class KIMThreadManager private constructor() {
    /**
     * Gives every pool its own thread-name prefix, so threads can be told apart in logs and thread
     * dumps.
     */
    private class DefaultThreadFactory(poolName: String) : ThreadFactory {
        /**
         * Counts threads per factory, starting at 1; getAndIncrement keeps the numbers unique even
         * when threads are created concurrently.
         */
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String

        override fun newThread(r: Runnable): Thread {
            return Thread(r, namePrefix + threadNumber.getAndIncrement())
        }

        companion object {
            /**
             * Shared by every factory in the process, so two pools with the same name still get
             * different prefixes.
             */
            private val poolNumber = AtomicInteger(1)
        }

        init {
            // An empty name falls back to "kim-pool"; for example, the third factory created, with
            // name "kim-single-pool", names its threads "kim-single-pool-3-thread-1",
            // "kim-single-pool-3-thread-2", and so on.
            namePrefix =
                (if (TextUtils.isEmpty(poolName)) "kim-pool" else poolName) + "-" + poolNumber.getAndIncrement() + "-thread-"
        }
    }

    /**
     * Runs nothing itself; each command is queued on a KIMHandler built on the main Looper.
     */
    private class MainThreadExecutor : Executor {
        private val handler: KIMHandler = KIMHandler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    /**
     * Volatile so a reader outside the lock sees a fully built executor once another thread has
     * stored it; the same holds for the pool fields below.
     */
    @Volatile
    private var mainHandlerExecutor: Executor? = null

    @Volatile
    private var fixedThreadPool: MarkableThreadPoolExecutor? = null

    @Volatile
    private var cachedThreadPool: MarkableThreadPoolExecutor? = null

    @Volatile
    private var smallThreadPool: MarkableThreadPoolExecutor? = null

    @Volatile
    private var singleThreadPool: MarkableThreadPoolExecutor? = null

    @Volatile
    private var diskReadPool: MarkableThreadPoolExecutor? = null

    @Volatile
    private var diskWritePool: MarkableThreadPoolExecutor? = null

    @Volatile
    private var diskCallbackPool: MarkableThreadPoolExecutor? = null

    /**
     * Separate from smallThreadPool even though it is built the same way, so message-position work
     * does not wait behind other small-pool tasks.
     */
    @Volatile
    private var msgPosPool: MarkableThreadPoolExecutor? = null
    /**
     * Checks the field without locking, then checks again under the lock, so concurrent first
     * callers share one pool.
     */
    private fun lazyMsgPosExecutor(): MarkableThreadPoolExecutor? {
        var localExecutor: MarkableThreadPoolExecutor? = msgPosPool
        if (localExecutor == null) {
            synchronized(this) {
                // The second read catches a pool stored by another thread while this one waited
                // for the lock.
                localExecutor = msgPosPool ?: createSmallExecutor(
                    "kim-small-pool-msgPosExecutor"
                )
                msgPosPool = localExecutor
            }
        }
        // Logs on every lookup, not only on creation, so each call writes one status line.
        logPoolStatus(localExecutor, "msgPosExecutor")
        return localExecutor
    }

    /**
     * Builds a one-thread pool with an unbounded queue, so tasks run one at a time in the order
     * they were submitted; an empty name becomes "kim-default-single-pool".
     */
    fun createSingleExecutor(
        poolName: String
    ): MarkableThreadPoolExecutor {
        val name: String = if (TextUtils.isEmpty(poolName)) {
            "kim-default-single-pool"
        } else {
            poolName
        }
        val threadPool: MarkableThreadPoolExecutor = MarkableThreadPoolExecutor(
            name, 1, 1, 0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            DefaultThreadFactory(name), rejectedHandler
        )
        // Replaces the handler given to the constructor; tasks rejected once the pool is shut down
        // are dropped without an exception.
        threadPool.setRejectedExecutionHandler(ThreadPoolExecutor.DiscardPolicy())
        return threadPool
    }

    // 与 cachedThreadExecutor 共用同一个线程池
    val diskCallbackExecutor: MarkableThreadPoolExecutor?
        get() {
            // Goes through the cachedThreadExecutor getter, so the cached pool is created first if
            // it does not exist yet.
            var localExecutor: MarkableThreadPoolExecutor? = diskCallbackPool
            if (localExecutor == null) {
                synchronized(this) {
                    localExecutor = cachedThreadExecutor
                    diskCallbackPool = localExecutor
                }
            }
            logPoolStatus(localExecutor, "diskCallbackExecutor")
            return localExecutor
        }

    /**
     * Alias; callers asking for the default pool get the fixed pool.
     */
    val defaultExecutor: MarkableThreadPoolExecutor?
        get() = fixedThreadExecutor

    val diskReadExecutor: MarkableThreadPoolExecutor?
        get() {
            var localExecutor: MarkableThreadPoolExecutor? = diskReadPool
            if (localExecutor == null) {
                synchronized(this) {
                    // Example: with 2 processors the arguments are 4 and 8; with 8 processors they
                    // are 8 and 16.
                    val maximumPoolSize = Runtime.getRuntime().availableProcessors()
                    localExecutor =
                        diskReadPool ?: createRangedExecutor(
                            poolName = "kim-disk-read-pool",
                            maximumPoolSize = Math.max(maximumPoolSize, 4),
                            corePoolSize = Math.max(maximumPoolSize, 4) * 2
                        )
                    diskReadPool = localExecutor
                }
            }
            logPoolStatus(localExecutor, "diskReadExecutor")
            return localExecutor
        }

    val diskWriteExecutor: MarkableThreadPoolExecutor?
        get() {
        var localExecutor: MarkableThreadPoolExecutor? = diskWritePool
        if (localExecutor == null) {
            synchronized(this) {
                // Capped at 4; with 2 processors both arguments are 2, and with 8 or more both are
                // 4.
                val maximumPoolSize = Runtime.getRuntime().availableProcessors()
                localExecutor =
                    diskWritePool ?: createRangedExecutor(
                        poolName = "kim-disk-write-pool",
                        maximumPoolSize = Math.min(maximumPoolSize, 4),
                        corePoolSize = Math.min(maximumPoolSize, 4)
                    )
                diskWritePool = localExecutor
            }
        }
        logPoolStatus(localExecutor, "diskWriteExecutor")
        return localExecutor
    }

    val fixedThreadExecutor: MarkableThreadPoolExecutor?
        get() {
            var localExecutor: MarkableThreadPoolExecutor? = fixedThreadPool
            if (localExecutor == null) {
                synchronized(this) {
                    // Example: with 2 processors the arguments are 4 and 8; with 6 processors they
                    // are 6 and 12.
                    val maximumPoolSize = Runtime.getRuntime().availableProcessors()
                    fixedThreadPool =
                        fixedThreadPool ?: createRangedExecutor(
                            "kim-fixed-pool",
                            Math.max(maximumPoolSize, 4),
                            Math.max(maximumPoolSize * 2, 8)
                        )
                    localExecutor = fixedThreadPool
                }
            }
            logPoolStatus(localExecutor, "fixedThreadExecutor")
            return localExecutor
        }

    val mainExecutor: Executor?
        get() = mainThreadExecutor

    /**
     * Returns the executor that mainExecutor also returns; the stored value is reused once it is
     * set.
     */
    val mainThreadExecutor: Executor?
        get() {
            var localExecutor: Executor? = mainHandlerExecutor
            if (localExecutor == null) {
                synchronized(this) {
                    localExecutor = MainThreadExecutor()
                    mainHandlerExecutor = localExecutor
                }
            }
            return localExecutor
        }
    val msgPosExecutor: MarkableThreadPoolExecutor?
        get() = lazyMsgPosExecutor()
    val cachedExecutor: MarkableThreadPoolExecutor?
        get() = cachedThreadExecutor

    /**
     * 重新初始化所有的工作线程
     */
    fun reinitializeWorkTasks() {
        WLog.log("KIMThreadManager", "call reInstanceWorkTasks")
        // Holds the lock for the whole rebuild; the getters lock the same monitor again, which is
        // allowed because JVM monitors are reentrant. The old pool objects are only dropped from
        // the fields here and are not shut down.
        synchronized(this) {
            this.fixedThreadPool = null
            fixedThreadExecutor
            this.cachedThreadPool = null
            cachedThreadExecutor
            this.smallThreadPool = null
            smallThreadExecutor
            this.singleThreadPool = null
            singleThreadExecutor
            this.diskReadPool = null
            diskReadExecutor
            this.diskWritePool = null
            diskWriteExecutor
            // This must stay after the cached pool is rebuilt, because diskCallbackExecutor takes
            // whatever cachedThreadExecutor returns at this point.
            this.diskCallbackPool = null
            diskCallbackExecutor
            this.msgPosPool = null
            lazyMsgPosExecutor()
        }
    }

    /**
     * Lazily builds the one-thread pool through createSingleExecutor, using the same double-check
     * pattern as the other getters.
     */
    val singleThreadExecutor: MarkableThreadPoolExecutor?
        get() {
            var localExecutor: MarkableThreadPoolExecutor? = singleThreadPool
            if (localExecutor == null) {
                synchronized(this) {
                    localExecutor =
                        singleThreadPool ?: createSingleExecutor("kim-single-pool")
                    singleThreadPool = localExecutor
                }
            }
            logPoolStatus(localExecutor, "singleThreadExecutor")
            return localExecutor
        }
    val smallExecutor: MarkableThreadPoolExecutor?
        get() = smallThreadExecutor

    val smallThreadExecutor: MarkableThreadPoolExecutor?
        get() {
            var localExecutor: MarkableThreadPoolExecutor? = smallThreadPool
            if (localExecutor == null) {
                synchronized(this) {
                    localExecutor =
                        smallThreadPool ?: createSmallExecutor(
                            poolName = "kim-small-pool"
                        )
                    smallThreadPool = localExecutor
                }
            }
            logPoolStatus(localExecutor, "smallThreadExecutor")
            return localExecutor
        }


    /**
     * 停止所有的工作线程
     */
    fun stopWorkTasks() {
        // The fields are not cleared, so later getter calls return the stopped pools and their
        // submissions are discarded.
        WLog.log("KIMThreadManager", "call stopWorkTasks")
        SerialCallbackExecutors.shutdown()
        SerialNetIOExecutors.shutdown()
        shutdownQuietly(fixedThreadPool)
        shutdownQuietly(cachedThreadPool)
        shutdownQuietly(smallThreadPool)
        shutdownQuietly(singleThreadPool)
        shutdownQuietly(diskReadPool)
        shutdownQuietly(diskWritePool)
        // This is normally the same object as cachedThreadPool, so that pool is shut down a second
        // time.
        shutdownQuietly(diskCallbackPool)
        shutdownQuietly(msgPosPool)
    }

    /**
     * Both size arguments are fixedSize, keepAliveTime is in seconds and the queue is unbounded;
     * an empty name becomes "kim-new-fixed-pool".
     */
    fun createFixedExecutor(
        fixedSize: Int,
        poolName: String,
        keepAliveTime: Int
    ): MarkableThreadPoolExecutor {
        val name: String = if (TextUtils.isEmpty(poolName)) {
            "kim-new-fixed-pool"
        } else {
            poolName
        }
        val threadPool: MarkableThreadPoolExecutor = MarkableThreadPoolExecutor(
            name, fixedSize, fixedSize, keepAliveTime.toLong(),
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            DefaultThreadFactory(
                name
            ), rejectedHandler
        )
        threadPool.setRejectedExecutionHandler(
            ThreadPoolExecutor.DiscardPolicy()
        )
        return threadPool
    }

    private fun createSmallExecutor(
        poolName: String?
    ): MarkableThreadPoolExecutor {
        val name: String = if (TextUtils.isEmpty(poolName)) {
            "kim-default-small-pool"
        } else {
            poolName!!
        }
        // Integer halving; with 2 processors this gives 1, so the sizes become 2 and 4, and with 8
        // processors both become 4.
        var maximumPoolSize = Runtime.getRuntime().availableProcessors()
        maximumPoolSize /= 2
        val threadPool = MarkableThreadPoolExecutor(
            name,
            Math.max(maximumPoolSize, 2),
            Math.max(maximumPoolSize, 4), (60).toLong(), TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            DefaultThreadFactory(
                name
            ), rejectedHandler
        )
        threadPool.setRejectedExecutionHandler(
            ThreadPoolExecutor.DiscardPolicy()
        )
        return threadPool
    }

    val cachedThreadExecutor: MarkableThreadPoolExecutor?
        get() {
            var localExecutor: MarkableThreadPoolExecutor? = cachedThreadPool
            if (localExecutor == null) {
                synchronized(this) {
                    localExecutor =
                        cachedThreadPool ?: createCachedExecutor("cachedThreadExecutor")
                    cachedThreadPool = localExecutor
                }
            }
            logPoolStatus(localExecutor, "cachedThreadExecutor")
            return localExecutor
        }

    /**
     * Passes sizes 0 and Int.MAX_VALUE with a SynchronousQueue, which stores no tasks, so its
     * queue count in the logs is always 0. Idle threads are kept for 60 seconds.
     */
    fun createCachedExecutor(
        poolName: String
    ): MarkableThreadPoolExecutor {
        val name: String = if (TextUtils.isEmpty(poolName)) {
            "kim-default-cache-pool"
        } else {
            poolName
        }
        val threadPool: MarkableThreadPoolExecutor = MarkableThreadPoolExecutor(
            name, 0, Int.MAX_VALUE, (60).toLong(), TimeUnit.SECONDS,
            SynchronousQueue(),
            DefaultThreadFactory(
                name
            ), rejectedHandler
        )
        threadPool.setRejectedExecutionHandler(
            ThreadPoolExecutor.DiscardPolicy()
        )
        return threadPool
    }

    /**
     * Only ThreadPoolExecutor instances are logged; null or other executor types return without
     * output.
     */
    private fun logPoolStatus(localExecutor: ExecutorService?, method: String) {
        if (localExecutor !is ThreadPoolExecutor) {
            return
        }
        val executor = localExecutor as ThreadPoolExecutor?
        val log = String.format(
            "%s, ActiveCount:%s, QueuedTaskCount:%s, PoolSize:%s, maxPoolSize:%s",
            method, executor!!.getActiveCount(), executor!!
                .getQueue().size.toLong(), executor.getPoolSize(), executor.getMaximumPoolSize()
        )
        WLog.log("KIMThreadManager", log)
    }

    /**
     * Passes maximumPoolSize and corePoolSize through in that order, with a 60-second keep-alive
     * and an unbounded queue; an empty name becomes "kim-default-fixed-pool".
     */
    fun createRangedExecutor(
        poolName: String,
        maximumPoolSize: Int,
        corePoolSize: Int
    ): MarkableThreadPoolExecutor {
        val name: String = if (TextUtils.isEmpty(poolName)) {
            "kim-default-fixed-pool"
        } else {
            poolName
        }
        val threadPool = MarkableThreadPoolExecutor(
            name,
            maximumPoolSize, corePoolSize, (60).toLong(), TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            DefaultThreadFactory(
                name
            ), rejectedHandler
        )
        threadPool.setRejectedExecutionHandler(
            ThreadPoolExecutor.DiscardPolicy()
        )
        return threadPool
    }

    /**
     * shutdownNow interrupts running workers and drops queued tasks; null is skipped and any
     * exception is swallowed so the remaining pools are still stopped.
     */
    private fun shutdownQuietly(executorService: ExecutorService?) {
        if (executorService == null) {
            return
        }
        try {
            executorService!!.shutdownNow()
        } catch (e: Exception) {
            // ignore
        }
    }

    companion object {
        @Volatile
        private var instance: KIMThreadManager? = null

        /**
         * Double-checked locking on the class object; the volatile field ensures a second thread
         * does not see a partly built instance.
         */
        fun getInstance(): KIMThreadManager {
            if (instance == null) {
                synchronized(KIMThreadManager::class.java) { if (instance == null) instance = KIMThreadManager() }
            }
            return instance!!
        }

        /**
         * Shared by all pools; it drops a rejected task instead of throwing
         * RejectedExecutionException.
         */
        private val rejectedHandler: RejectedExecutionHandler = ThreadPoolExecutor.DiscardPolicy()
    }
}
