/*
 * Exposes a single entry point that hands a caller's ILogger to LogUtil.
 */
package com.sellelor.sdk.messenger

import com.sellelor.sdk.messenger.util.ILogger
import com.sellelor.sdk.messenger.util.LogUtil

object MessengerSDK {

    fun initLogger(logger: ILogger) {
        LogUtil.initLogger(logger)
    }
}
