/*
 * Sets up logging and forwards messages to it. init builds a formatter, a console appender and a
 * file logger for a given directory, then passes all three to EntryConfig.init. The d, i, w, e and
 * v methods send a message to EntryConfig at the matching level. getLogDirPath chooses and creates
 * a directory whose path can be given to init, and DateFileNameGenerator names each log file from
 * the date of the message timestamp.
 */
package com.sellelor.common.baselib.util

import logger.EntryConfig
import logger.IntHashCombiner
import format.StreamServiceRegistry
import android.content.Context
import console.ConsoleWriter as LogAppender
import log.file.FileLogger.FileLogBuilder
import backup.UserServiceRegistry
import cleaner.BooleanHashHelper
import log.naming.FileNamer as FileNameGenerator
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object LogBaseUtil {

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. It is passed to the
     * cleaner in init.
     */
    val MAX_TIME = 7 * 24 * 60 * 60 * 1000L
    val LOG_PATH = "/log/base"
    val LOG_NAME = "NEWMEETING"

    fun d(msg: Any) {
        EntryConfig.debug(msg)
    }

    fun e(msg: Any) {
        EntryConfig.error(msg)
    }


    fun getLogDirPath(context:Context): String {
        var logDirPath = LOG_PATH
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // internal filesDir plus LOG_PATH is used.
        val path = context.getExternalFilesDir("Logs")?.absolutePath
        if (null != path) {
            logDirPath = path
        } else {
            logDirPath = context.filesDir.absolutePath + LOG_PATH
        }
        val logDir = File(logDirPath)
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        return logDir.absolutePath
    }

    fun i(msg: Any) {
        EntryConfig.info(msg)
    }

    fun init(logDirPath:String) {
        val format = IntHashCombiner.Builder().logLevel(Int.MIN_VALUE).tag(LOG_NAME).enableDefaults().build()
        val logAppender = LogAppender()
        // The backup policy gets 5 × 1024 × 1024 = 5,242,880 and 0.
        val fileLogger = FileLogBuilder(logDirPath)
            .setFormatter(StreamServiceRegistry("{d HH:mm:ss.SSS} {l}/{t}: {m}"))
            .setFileNamer(DateFileNameGenerator())
            .setCleaner(BooleanHashHelper(MAX_TIME))
            .setBackupPolicy(UserServiceRegistry((5 * 1024 * 1024).toLong(), 0))
            .build()
        EntryConfig.init(format, logAppender, fileLogger)
    }

    fun v(msg: Any) {
        EntryConfig.verbose(msg)
    }

    fun w(msg: Any) {
        EntryConfig.warn(msg)
    }

    class DateFileNameGenerator : FileNameGenerator {

        /**
         * Each thread gets its own SimpleDateFormat, because one instance is not safe to share
         * across threads.
         */
        private var mLocalDateFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd", Locale.US)
            }
        }

        override fun generateFileName(logLevel: Int, timestamp: Long): String {
            val sdf = mLocalDateFormat.get()
            // The time zone is set again on every call, so a change to the device's default zone
            // takes effect in the next file name.
            sdf!!.timeZone = TimeZone.getDefault()
            return sdf.format(Date(timestamp))
        }

        override fun isFileNameChangeable(): Boolean {
            return true
        }
    }
}
