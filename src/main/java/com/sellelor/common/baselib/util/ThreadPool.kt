package com.sellelor.common.baselib.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Background work of the base library: tasks run on a shared cached pool, in no set order. */
object ThreadPool {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun executeAsyncTask(task: Runnable) {
        executor.execute(task)
    }
}
