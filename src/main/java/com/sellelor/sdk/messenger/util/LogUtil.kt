package com.sellelor.sdk.messenger.util

import android.util.Log

/**
 * Log of the messenger SDK: goes to the logger the host sets (MessengerSDK.initLogger), else to
 * android.util.Log.
 */
object LogUtil {
    private var logger: ILogger? = null

    fun initLogger(logger: ILogger) {
        this.logger = logger
    }

    fun i(tag: String, msg: String) {
        logger?.i(tag, msg) ?: Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        logger?.w(tag, msg) ?: Log.w(tag, msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        logger?.e(tag, msg, throwable) ?: Log.e(tag, msg, throwable)
    }
}
