/*
 * Implements WLog.Logger on a native xlog instance: construction loads the native libraries, opens
 * one instance whose handle every later write and flush uses, writes device info and deletes old
 * logs. Each log call optionally runs the message through WLog's filters, echoes it to Logcat in
 * debuggable builds and writes it to file. Messages of 4000 characters or more are split into
 * numbered sections on both paths. File lines are formatted by StringUtil together with the
 * current affix.
 */
package com.norvavio.woa.lib.wlog.logimp.xlog

import android.app.Application
import android.os.Looper
import android.os.Process
import android.util.Log
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wlog.bean.LogInfo
import com.norvavio.woa.lib.wlog.util.AppUtil
import com.norvavio.woa.lib.wlog.util.FileUtil
import com.norvavio.woa.lib.wlog.util.LogConfigUtil
import com.norvavio.woa.lib.wlog.util.StringUtil
import java.io.File

/**
 * Description xlog
 */
internal class XLogImpl(
    private var app: Application
) : WLog.Logger {
    /**
     * First touched at the openLogInstance call, after both native libraries are loaded.
     */
    private val xlog by lazy { Xlog.create() }
    private val logConfigUtil by lazy { LogConfigUtil.getInstance(app) }
    /**
     * Native instance handle; stays 0 if initXlog fails, and every write and flush still passes
     * it.
     */
    private var logInstancePtr: Long = 0
    /**
     * Falls back to "woa" when the process name is null; the same name goes to openLogInstance and
     * deleteOldLogs.
     */
    private val logNamePre by lazy { AppUtil.getProcessSimpleName() ?: "woa" }
    /**
     * Read each time a line is formatted, so setAffix changes only later entries; the device-info
     * line written in init uses the empty default.
     */
    private var affix: String = ""

    companion object {

        @JvmStatic
        fun printConsole(priority: Int, tag: String, msg: String) {
            if (!AppUtil.isDebuggable()) {
                return
            }
            // Logcat truncates long entries, so longer messages are printed in sections produced
            // by StringUtil.subSections.
            if (msg.length < 4000) {
                Log.println(priority, tag, msg)
            } else {
                StringUtil.subSections(msg, 4000).forEach {
                    Log.println(priority, tag, it)
                }
            }
        }
    }

    /**
     * initXlog must run first, since the device-info write below needs logInstancePtr.
     */
    init {
        initXlog()
        write2File(
            logInstancePtr, 4, "wlog",
            logConfigUtil.getDeviceInfo()
        )
        FileUtil.deleteOldLogs(
            logConfigUtil.crashLogPath,
            logNamePre,
            7
        )
    }

    /**
     * Filters chain, each receiving the previous one's output. Example with pattern \d+ on "id 42
     * ok": the result is "id " + filter("42") + " ok".
     */
    private fun filterLog(msg: String): String {
        var realMsg = msg
        try {
            for (filter in WLog.getFilters()) {

                val pattern = filter.getPattern()

                // A blank pattern hands the whole message to the filter, and a null result empties
                // it.
                realMsg = if (pattern.isNullOrBlank()) {
                    filter.filter(realMsg) ?: ""
                } else {
                    val sb = StringBuilder()
                    var lastIndex = 0

                    Regex(pattern).findAll(realMsg).toList().forEach {
                        sb.append(realMsg, lastIndex, it.range.first)
                        sb.append(filter.filter(it.value))
                        lastIndex = it.range.last + 1
                    }

                    if (lastIndex < realMsg.length) {
                        sb.append(realMsg, lastIndex, realMsg.length)
                    }
                    sb.toString()
                }
            }
        } catch (throwable: Throwable) {
            // realMsg is assigned only after a filter finishes, so on failure the output of the
            // filters that completed is returned, and the error is logged at level 6.
            write2File(
                logInstancePtr, 6, "wlog",
                "filter [$realMsg] error [${throwable.message}]"
            )
        }
        return realMsg
    }

    private fun initXlog() {
        try {
            System.loadLibrary("c++_shared")
            System.loadLibrary("wlog")
            logInstancePtr = xlog.openLogInstance(
                0,
                0,
                logConfigUtil.cachePath,
                logConfigUtil.crashLogPath,
                logNamePre,
                "69bae5e62a00a6c15a0eb23c9dd3283b784e32ad84c647ca69af89a26cd08585ca722dea60ca71595541e34ba8ff324e6d674ec39bb6b43af0e8ea09e3a4b2e5"
            )
            xlog.setConsoleLogOpen(logInstancePtr, false)
            xlog.setMaxFileSize(logInstancePtr, 1024 * 1024)
            xlog.setMaxAliveTime(logInstancePtr, 30 * 24 * 3600)

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun getLogFileList(): Array<File> {
        return FileUtil.listFilesSorted(logConfigUtil.crashLogPath)
    }

    private fun write2File(logInstance: Long, logLevel: Int, tag: String, msg: String) {
        write2File(
            logInstance, logLevel,
            StringUtil.getFileLogFormat(LogInfo(tag, msg, affix))
        )
    }

    private fun writeLog(
        priority: Int,
        tag: String,
        msg: String
    ) {
        // Long messages are formatted once, then split; each section is prefixed with the
        // formatted text's hash and its index, as "<hash>_PART_0 ...", and written through the
        // three-argument write2File, so sections are not formatted again and can be regrouped by
        // hash.
        if (msg.length < 4000) {
            write2File(logInstancePtr, priority, tag, msg)
        } else {
            val needPrintMsg = StringUtil.getFileLogFormat(LogInfo(tag, msg, affix))
            val hashCode = needPrintMsg.hashCode()

            StringUtil.subSections(needPrintMsg, 4_000).forEachIndexed { index, s ->
                write2File(
                    logInstancePtr,
                    priority,
                    "${hashCode}_PART_$index $s"
                )
            }
        }
    }

    override fun log(
        isFilter: Boolean,
        priority: Int,
        tag: String,
        msg: String
    ) {
        // Filtering happens once, so console and file receive the same text.
        val needPrintMsg = if (isFilter) filterLog(msg) else msg
        printConsole(priority, tag, needPrintMsg)
        writeLog(priority, tag, needPrintMsg)
    }

    fun setAffix(affix: String) {
        this.affix = affix
    }

    /**
     * Writes an already formatted line; file, function and line fields are empty or 0, while the
     * pid, current thread id and main thread id are passed along. Errors are printed, not
     * rethrown.
     */
    private fun write2File(logInstance: Long, logLevel: Int, msg: String) {
        try {
            // Android priorities start at VERBOSE = 2, xlog levels at 0
            Xlog.logWrite2(
                logInstance, logLevel - 2, "", "", "", 0,
                Process.myPid(),
                Thread.currentThread().id, Looper.getMainLooper().thread.id, msg
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun clear() {
        // An empty crashLogPath skips clearing.
        if (logConfigUtil.crashLogPath.isNotEmpty()) {
            FileUtil.clearDirectory(logConfigUtil.crashLogPath)
        }
    }

    fun getCacheSize(): Long {
        // An empty crashLogPath reports a size of 0 without touching the file system.
        return if (logConfigUtil.crashLogPath.isNotEmpty()) {
            FileUtil.getPathSize(logConfigUtil.crashLogPath)
        } else {
            0
        }
    }

    fun flush(isSync: Boolean) {
        try {
            xlog.appenderFlush(logInstancePtr, isSync)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
