package com.sellelor.sdk.messenger

/** Told when the messenger's log has been set up (MessengerLogger.logInit). */
interface LoggerCallBack {
    fun onInitResult(success: Boolean) {}
}
