package com.norvavio.woa.sdk.net

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Executors of the net layer: the main thread, and a background pool for listeners. */
object ExecutorHolder {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    val mainExecutor: Executor = Executor { mainHandler.post(it) }

    @JvmStatic
    val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }
}
