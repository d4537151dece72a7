/*
 * Every public overload turns its argument into one string and hands it to the private log, which
 * reads the config and printers that the last init stored. Object and String messages go through
 * toString, so null prints as "null". Arrays go through contentToString, format calls through
 * String.format with the default locale, and Throwable calls add the stack trace after a newline.
 */
package com.cydelix.videosdk.log

import android.util.Log
import com.cydelix.videosdk.log.printer.Printer

/**
 * The video SDK's logger: formats each call and hands the line to every printer given to [init].
 * Calls below the configured level, or before [init], are dropped.
 */
object XLog {
    /**
     * Null until init is called, and while it is null, log returns before doing any work.
     */
    private var config: LogConfiguration? = null
    private var printers: Array<out Printer> = emptyArray()

    fun init(config: LogConfiguration, vararg printers: Printer) {
        this.config = config
        this.printers = printers
    }

    fun d(msg: Any?) = log(Log.DEBUG, msg.toString())
    fun i(msg: Any?) = log(Log.INFO, msg.toString())
    fun w(msg: Any?) = log(Log.WARN, msg.toString())
    fun e(msg: Any?) = log(Log.ERROR, msg.toString())

    fun d(array: Array<Any?>?) = log(Log.DEBUG, array.contentToString())
    fun i(array: Array<Any?>?) = log(Log.INFO, array.contentToString())
    fun w(array: Array<Any?>?) = log(Log.WARN, array.contentToString())
    fun e(array: Array<Any?>?) = log(Log.ERROR, array.contentToString())

    fun d(format: String?, vararg args: Any?) = log(Log.DEBUG, String.format(format.toString(), *args))
    fun i(format: String?, vararg args: Any?) = log(Log.INFO, String.format(format.toString(), *args))
    fun w(format: String?, vararg args: Any?) = log(Log.WARN, String.format(format.toString(), *args))
    fun e(format: String?, vararg args: Any?) = log(Log.ERROR, String.format(format.toString(), *args))

    fun d(msg: String?) = log(Log.DEBUG, msg.toString())
    fun i(msg: String?) = log(Log.INFO, msg.toString())
    fun w(msg: String?) = log(Log.WARN, msg.toString())
    fun e(msg: String?) = log(Log.ERROR, msg.toString())

    fun d(msg: String?, tr: Throwable?) = log(Log.DEBUG, msg + "\n" + Log.getStackTraceString(tr))
    fun i(msg: String?, tr: Throwable?) = log(Log.INFO, msg + "\n" + Log.getStackTraceString(tr))
    fun w(msg: String?, tr: Throwable?) = log(Log.WARN, msg + "\n" + Log.getStackTraceString(tr))
    fun e(msg: String?, tr: Throwable?) = log(Log.ERROR, msg + "\n" + Log.getStackTraceString(tr))

    /**
     * The header lines (thread, then caller frames) come before the message, and the same finished
     * text goes to each printer in the order given to init. Example: with a logLevel of INFO (4),
     * a WARN (5) call passes and a DEBUG (3) call is dropped.
     */
    private fun log(level: Int, msg: String) {
        val c = config ?: return
        if (level < c.logLevel) return
        val text = StringBuilder()
        if (c.withThread) text.append("Thread: ").append(Thread.currentThread().name).append('\n')
        if (c.stackTraceDepth > 0) {
            // The frames after XLog and QsLog are the caller's.
            Throwable().stackTrace.dropWhile { it.className.startsWith("com.cydelix.videosdk.log.XLog") }
                .dropWhile { it.className.startsWith("com.cydelix.videosdk.QsLog") }
                .take(c.stackTraceDepth).forEach { text.append("\tat ").append(it).append('\n') }
        }
        text.append(msg)
        printers.forEach { it.println(level, c.tag, text.toString()) }
    }
}
