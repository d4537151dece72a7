/*
 * Retries a suspending reconnect action with growing, jittered delays until it succeeds or
 * retryMaxTimes retries have failed, then calls failedCallback. Each attempt runs in a new
 * MainScope coroutine that, on failure, waits retryDelay, counts the retry and calls
 * quicklyReconnect again. A success resets the counter and delay, and release cancels only the
 * most recent job.
 */
package com.cydelix.messenger

import com.sellelor.common.utils.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.floor

class ReconnectAssistant {
    private var job: Job? = null

    private var reconnectTimes = 0
    private var retryDelay = 1000L
    private var retryBackoff = 1.5
    private var retryMaxDelay = 5000L
    private var retryMaxTimes = 3

    fun quicklyReconnect(failedCallback: () -> Unit, reconnectFun: suspend () -> Boolean) {
        if (reconnectTimes >= retryMaxTimes) {
            failedCallback()
            return
        }
        // The delay grows before every attempt but is used only after a failure; from 1000 the
        // first grown value is floor(1500) plus up to 500 jitter, so 1500 to 2000 ms, and the cap
        // applies once a value reaches 5000.
        if (retryDelay >= retryMaxDelay) {
            retryDelay = retryMaxDelay
        } else {
            retryDelay =
                (floor(retryDelay * retryBackoff) + 500 * Math.random()).toLong()
        }
        job = MainScope().launch {
            val reconnect = reconnectFun.invoke()
            if (reconnect) {
                // A success restores the starting state so a later outage begins again at attempt
                // zero.
                reconnectTimes = 0
                retryDelay = 1000L
                return@launch
            }
            LogUtil.i("ReconnectAssistant", "retry delay: $retryDelay")
            kotlinx.coroutines.delay(retryDelay)
            reconnectTimes++
            quicklyReconnect(failedCallback, reconnectFun)
        }
    }

    fun release() {
        job?.cancel()
    }
}
