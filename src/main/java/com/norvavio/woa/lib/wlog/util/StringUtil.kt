package com.norvavio.woa.lib.wlog.util

import com.google.gson.Gson
import com.norvavio.woa.lib.wlog.bean.LogInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StringUtil {

    private val gson = Gson()

    /** Cuts [msg] into parts of at most [size] characters. */
    @JvmStatic
    fun subSections(msg: String, size: Int): List<String> = msg.chunked(size)

    /** One file line: the LogInfo as JSON (LogInfoTypeAdapter leaves out empty fields). */
    @JvmStatic
    fun getFileLogFormat(info: LogInfo): String = gson.toJson(info)

    /** crash_yyyyMMdd_HHmmss, the name of one crash log. */
    @JvmStatic
    fun getCrashLogFileName(): String =
        "crash_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
}
