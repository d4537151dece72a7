package com.norvavio.woa.lib.wlog

import android.app.Application
import android.util.Log
import com.norvavio.woa.lib.wlog.logimp.xlog.XLogImpl
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Log entry of the woa libraries: every call goes to each registered [Logger] (the xlog file
 * writer once [init] ran), and the writers pass the text through [getFilters].
 */
object WLog {

    /** A writer of log lines. */
    interface Logger {
        fun log(isFilter: Boolean, priority: Int, tag: String, msg: String)
    }

    /** Rewrites the parts of a message that match [getPattern] (the whole message when blank). */
    interface Filter {
        fun getPattern(): String?
        fun filter(msg: String): String?
    }

    private const val DEFAULT_TAG = "WLog"
    private val loggers = CopyOnWriteArrayList<Logger>()
    private val filters = CopyOnWriteArrayList<Filter>()

    @JvmStatic
    @Synchronized
    fun init(app: Application) {
        if (loggers.none { it is XLogImpl }) {
            loggers.add(XLogImpl(app))
        }
    }

    @JvmStatic
    fun getFilters(): MutableList<Filter> = filters

    private fun print(priority: Int, tag: String?, msg: String?) {
        val t = tag ?: DEFAULT_TAG
        val m = msg ?: "null"
        for (logger in loggers) {
            logger.log(true, priority, t, m)
        }
    }

    @JvmStatic fun d(tag: String?, msg: String?) = print(Log.DEBUG, tag, msg)
    @JvmStatic fun i(tag: String?, msg: String?) = print(Log.INFO, tag, msg)
    @JvmStatic fun w(tag: String?, msg: String?) = print(Log.WARN, tag, msg)
    @JvmStatic fun e(tag: String?, msg: String?) = print(Log.ERROR, tag, msg)

    @JvmStatic fun debug(tag: String?, msg: String?) = print(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(msg: String?) = print(Log.DEBUG, DEFAULT_TAG, msg)
    @JvmStatic fun info(tag: String?, msg: String?) = print(Log.INFO, tag, msg)
    @JvmStatic fun info(msg: String?) = print(Log.INFO, DEFAULT_TAG, msg)
    @JvmStatic fun warn(tag: String?, msg: String?) = print(Log.WARN, tag, msg)
    @JvmStatic fun error(tag: String?, msg: String?) = print(Log.ERROR, tag, msg)
    @JvmStatic fun error(msg: String?) = print(Log.ERROR, DEFAULT_TAG, msg)
    @JvmStatic fun log(tag: String?, msg: String?) = print(Log.INFO, tag, msg)
    @JvmStatic fun log(msg: String?) = print(Log.INFO, DEFAULT_TAG, msg)
    @JvmStatic fun trace(tag: String?, msg: String?) = print(Log.VERBOSE, tag, msg)

    /** Details (intents, extras) go through the filters like every other line. */
    @JvmStatic fun logDetail(msg: String?) = print(Log.DEBUG, "detail", msg)
}
