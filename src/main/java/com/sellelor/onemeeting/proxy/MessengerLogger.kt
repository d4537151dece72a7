/*
 * Passes the messenger SDK's info, warning and error lines to the app's LogUtil under the same
 * tag, one call per line, with an error's throwable passed along.
 */
package com.sellelor.onemeeting.proxy

import com.sellelor.common.utils.LogUtil
import com.sellelor.sdk.messenger.util.ILogger

/** Writes the messenger SDK's log into the app's log. */
class MessengerLogger : ILogger {
    override fun i(tag: String, msg: String) {
        LogUtil.i(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        LogUtil.w(tag, msg)
    }

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        LogUtil.e(tag, msg, throwable)
    }
}
