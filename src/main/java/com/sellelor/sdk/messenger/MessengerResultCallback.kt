package com.sellelor.sdk.messenger

/**
 * Implementations must accept a null message or exception on any result.
 */
interface MessengerResultCallback {
    /**
     * on connect result callback
     * @param code result code
     * @param message result message
     * @param exception exception info
     */
    fun onConnectResult(code: Int, message: String?, exception: Throwable?)
}
