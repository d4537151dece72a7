package com.sellelor.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** [date] written in [pattern] (SimpleDateFormat), in the default time zone. */
    @JvmStatic
    fun getDateTime(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
