package com.velberia.kim.core.utils.concurrent

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * One serial executor per name, all on one shared pool. After shutdown every lookup gives null,
 * so late work (and late disconnect notices) of a stopped client is dropped.
 */
abstract class SerialExecutors(private val poolName: String) {
    private val executors = ConcurrentHashMap<String, SerialExecutor>()
    @Volatile
    private var pool: MarkableThreadPoolExecutor? = null
    @Volatile
    private var stopped = false

    private fun pool(): MarkableThreadPoolExecutor = pool ?: synchronized(this) {
        pool ?: MarkableThreadPoolExecutor(
            poolName, 0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(),
            object : ThreadFactory {
                private val count = AtomicInteger(1)
                override fun newThread(r: Runnable) = Thread(r, "$poolName-${count.getAndIncrement()}")
            }, ThreadPoolExecutor.DiscardPolicy()
        ).also { pool = it }
    }

    fun getExecutor(name: String): SerialExecutor? {
        if (stopped) return null
        return executors.getOrPut(name) { SerialExecutor(name, pool()) }
    }

    fun getSerialExecutor(name: String): SerialExecutor? = getExecutor(name)

    @Synchronized
    fun shutdown() {
        stopped = true
        executors.clear()
        pool?.shutdown()
    }
}

/** Serial lanes for network work (connect, send) off the caller's thread. */
object SerialNetIOExecutors : SerialExecutors("kim-serial-net-io")

/** Serial lanes that deliver listener callbacks in order. */
object SerialCallbackExecutors : SerialExecutors("kim-serial-callback")
