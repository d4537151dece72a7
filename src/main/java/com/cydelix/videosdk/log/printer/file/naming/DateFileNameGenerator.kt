package com.cydelix.videosdk.log.printer.file.naming

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One log file per day, named by its date. */
class DateFileNameGenerator {
    fun generateFileName(logLevel: Int, timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timestamp))
}
