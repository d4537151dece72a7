/*
 * Writes HTTP log messages at error level on one lazily created background thread, so callers do
 * not wait on logging and messages run in submission order.
 */
package com.norvavio.woa.sdk.net

import com.norvavio.woa.lib.utils.ExceptionUtil
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LogUtil {

    private val logExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    private fun logMessage(msg: String) {
        try {
            WLog.error("sdkNet-http", msg)
        } catch (throwable: Throwable) {
            WLog.error("sdkNet-http", ExceptionUtil.getStackTraceString(throwable))
        }
    }

    fun log(msg: String){
        logExecutor.execute {
            logMessage(msg)
        }
    }
}
