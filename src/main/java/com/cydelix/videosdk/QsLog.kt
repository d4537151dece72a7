/*
 * Sets up a logger that sends all log levels both to the Android log and to dated files, and
 * passes calls at four levels straight to it. The folder is the path given to init or, when that
 * is null, a folder under the app's files directory. init stores the path before it resolves the
 * folder, so the file printer and later getLogDirPath calls point at the same place.
 */
package com.cydelix.videosdk

import android.content.Context

import com.cydelix.videosdk.log.LogConfiguration
import com.cydelix.videosdk.log.XLog
import com.cydelix.videosdk.log.flattener.ClassicFlattener
import com.cydelix.videosdk.log.printer.AndroidPrinter
import com.cydelix.videosdk.log.printer.Printer
import com.cydelix.videosdk.log.printer.file.FilePrinter
import com.cydelix.videosdk.log.printer.file.backup.FileSizeBackupStrategy2
import com.cydelix.videosdk.log.printer.file.clean.FileLastModifiedCleanStrategy
import com.cydelix.videosdk.log.printer.file.naming.DateFileNameGenerator

import java.io.File

object QsLog {
    private const val TAG = "QS.VIDEO"

    //日志默认存储目录
    private const val LOG_PATH = "/qs_video_log"
    /**
     * Replaced on each init call, possibly with null; while null, getLogDirPath falls back to the
     * default folder under filesDir.
     */
    private var logPath: String? = null

    //单个日志文件的最大大小
    private const val BACK_UP_MAX_SIZE = 4 * 1024 * 1024L

    //日志最长保存时间
    private const val MAX_TIME = 7 * 24 * 60 * 60 * 1000L

    /**
     * Creates the folder and any missing parents when absent. Example: with no custom path and
     * filesDir /data/x/files, it returns /data/x/files/qs_video_log.
     */
    fun getLogDirPath(context: Context): String {
        val path = logPath ?: (context.filesDir.absolutePath + LOG_PATH)
        val logDir = File(path)
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        return logDir.absolutePath
    }

    /**
     * Each call stores the path, builds a fresh configuration and two printers, and passes them to
     * XLog.init.
     */
    fun init(context: Context, logPath: String?) {
        this.logPath = logPath
        val builder = LogConfiguration.Builder()
            .logLevel(Int.MIN_VALUE) //logLevel, log everything
            .tag(TAG) //Base tag name for whole log
            .enableThreadInfo() //Enable thread info
            .enableStackTrace(3) //Enable stack trace info with depth 3
            .build()
        val androidPrinter: Printer = AndroidPrinter()
        val filePrinter: Printer = FilePrinter.Builder(getLogDirPath(context)) //Specify where to save the log file
            .flattener(ClassicFlattener()) //Specify log style
            .backupStrategy(FileSizeBackupStrategy2(BACK_UP_MAX_SIZE, 0))
            .fileNameGenerator(DateFileNameGenerator()) //Specify the log file naming rules, one file per date
            .cleanStrategy(FileLastModifiedCleanStrategy(MAX_TIME))
            .build()
        XLog.init(
            builder,
            androidPrinter,
            filePrinter
        ) //The log initialization should be completed at application startup
    }

    /**
     * Every overload below passes its arguments unchanged to the XLog method of the same level, so
     * callers reach the matching XLog overload.
     */
    fun w(msg: Any?) {
        XLog.w(msg)
    }

    fun d(msg: Any?) {
        XLog.d(msg)
    }

    fun e(msg: Any?) {
        XLog.e(msg)
    }

    fun i(msg: Any?) {
        XLog.i(msg)
    }

    fun d(array: Array<Any?>?) {
        XLog.d(array)
    }

    fun e(array: Array<Any?>?) {
        XLog.e(array)
    }

    fun i(array: Array<Any?>?) {
        XLog.i(array)
    }

    fun w(array: Array<Any?>?) {
        XLog.w(array)
    }

    /**
     * The vararg is spread again with * so XLog gets the separate arguments and not one array
     * argument.
     */
    fun d(format: String?, vararg args: Any?) {
        XLog.d(format, *args)
    }

    fun e(format: String?, vararg args: Any?) {
        XLog.e(format, *args)
    }

    fun i(format: String?, vararg args: Any?) {
        XLog.i(format, *args)
    }

    fun w(format: String?, vararg args: Any?) {
        XLog.w(format, *args)
    }

    fun d(msg: String?) {
        XLog.d(msg)
    }

    fun e(msg: String?) {
        XLog.e(msg)
    }

    fun i(msg: String?) {
        XLog.i(msg)
    }

    fun w(msg: String?) {
        XLog.w(msg)
    }

    fun d(msg: String?, tr: Throwable?) {
        XLog.d(msg, tr)
    }

    fun e(msg: String?, tr: Throwable?) {
        XLog.e(msg, tr)
    }

    fun i(msg: String?, tr: Throwable?) {
        XLog.i(msg, tr)
    }

    fun w(msg: String?, tr: Throwable?) {
        XLog.w(msg, tr)
    }
}
