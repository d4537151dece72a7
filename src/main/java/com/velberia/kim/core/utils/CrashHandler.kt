package com.velberia.kim.core.utils

import android.util.Log

/**
 * Logs an uncaught exception with the thread it killed, then hands it to the handler that was
 * installed before (the platform's, which ends the process). Installed once.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var installed = false

    @JvmStatic
    @Synchronized
    fun init() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current === this || installed) return
        installed = true
        previous = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("KIMCrashHandler", "uncaught exception in thread ${t.name}", e)
        previous?.uncaughtException(t, e)
    }
}
