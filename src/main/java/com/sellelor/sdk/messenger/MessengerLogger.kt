package com.sellelor.sdk.messenger

import com.sellelor.sdk.messenger.util.ILogger

/**
 * A host log in the levels of java.util.logging (severe … finest) that the messenger SDK writes
 * to: its i/w/e lines go to info, warn and error.
 */
interface MessengerLogger : ILogger {
    fun logInit(logPath: String?, level: Int, callback: LoggerCallBack?)
    fun logComplete()
    fun severe(tag: String?, content: String?)
    fun warn(tag: String?, content: String?)
    fun info(tag: String?, content: String?)
    fun config(tag: String?, content: String?)
    fun fine(tag: String?, content: String?)
    fun finer(tag: String?, content: String?)
    fun finest(tag: String?, content: String?)
    fun debug(tag: String?, content: String?)
    fun error(tag: String?, content: String?)
    fun flush()

    override fun i(tag: String, msg: String) = info(tag, msg)

    override fun w(tag: String, msg: String) = warn(tag, msg)

    override fun e(tag: String, msg: String, throwable: Throwable?) =
        error(tag, if (throwable == null) msg else "$msg: $throwable")
}
