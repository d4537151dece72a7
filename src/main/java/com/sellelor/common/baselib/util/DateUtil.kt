/*
 * Formats timestamps and dates as strings and compares calendar days in the device's default time
 * zone. formatDate maps an integer flag to a pattern and builds a new SimpleDateFormat on each
 * call, returning an empty string for a null date or an unknown flag. getSomeDay00Time finds local
 * midnight in seconds, and isSameDayOfMillis builds on it.
 */
package com.sellelor.common.baselib.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlin.math.abs

object DateUtil {

    private const val TAG = "DateUtil"

    private const val MINUTE_PATTERN = "yyyy-MM-dd HH:mm"

    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    private const val DATE_TIME_V2_PATTERN = "yyyy/MM/dd HH:mm:ss"

    private const val DATE_PATTERN = "yyyy-MM-dd"

    private const val DATE_PATTERN_1 = "yyyy-MM"

    private const val TIME_PATTERN = "HH:mm:ss SSS"

    private const val MONTH_DATE_TIME_PATTERN = "MM/dd HH:mm"

    private const val HOUR_MINUTE_TIME_PATTERN = "HH:mm"

    private const val BBS_TASK_DATE_TIME_PATTERN = "yyyy年MM月dd日 HH:mm"

    private const val CALENDAR_DATE_PATTERN = "yyyyMMdd"

    private const val CALENDAR_DATE_TIME_PATTERN = "yyyyMMddHHmmss"

    private const val MILLIS_IN_DAY = 24 * 60 * 60 * 1000L

    private const val SECONDS_IN_DAY = 24 * 60 * 60

    const val DATE_TIME_PATTERN_FLAG = 1

    const val DATE_PATTERN_FLAG = 2

    const val MINUTE_PATTERN_FLAG = 3

    const val TIME_PATTERN_FLAG = 4

    const val MONTH_DATE_TIME_PATTERN_FLAG = 5

    //yyyyMMdd
    const val CALENDAR_DATE_PATTERN_FLAG = 6

    //yyyy-MM
    const val DATE_PATTERN_1_FLAG = 7

    const val HOUR_MINUTE_TIME_PATTERN_FLAG = 8

    //yyyy/MM/dd HH:mm:ss
    const val DATE_TIME_V2_PATTERN_FLAG = 9

    private const val WDY_DATE_TIME_ZONE_PATTERN = "EEE, dd-MMM-yyyy HH:mm:ss z"

    /**
     * Flag 0 picks the English weekday pattern fixed to GMT; the other flags run from 1 to 9.
     */
    const val GMT_ENGLISH_PATTERN_FLAG = 0

    private fun convertTimestampToDate(millSeconds: Long): Date {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millSeconds
        return calendar.time
    }

    @JvmStatic
    fun isSameDayOfMillis(ms1: Long, ms2: Long): Boolean {
        val day1 = getSomeDay00Time(ms1 / 1000)
        val day2 = getSomeDay00Time(ms2 / 1000)
        // Both conditions must hold: the times are less than 24 hours apart and share the same
        // local midnight. The division above drops sub-second parts.
        return abs(ms1 - ms2) < MILLIS_IN_DAY && day1 == day2
    }

    fun getSomeDay00Time(someDaySeconds: Long): Long {
        // getOffset returns milliseconds, including any daylight saving in force at that instant,
        // so the value is converted to seconds.
        val timeZoneDiffSeconds = TimeZone.getDefault().getOffset(someDaySeconds * 1000) / 1000

        // Shifting to local time before taking the remainder gives the seconds since local
        // midnight. Example at UTC+8: 100000 plus 28800 is 128800, the remainder is 42400, and the
        // result 57600 is local midnight on 1970-01-02.
        return someDaySeconds - (someDaySeconds + timeZoneDiffSeconds) % SECONDS_IN_DAY
    }

    fun formatDate(date: Date?, patternFlag: Int): String {
        if (date == null) {
            return ""
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val simpleDateFormat: SimpleDateFormat? = when (patternFlag) {
            DATE_TIME_PATTERN_FLAG -> {
                SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault())
            }
            DATE_PATTERN_FLAG -> {
                SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
            }
            DATE_PATTERN_1_FLAG -> {
                SimpleDateFormat(DATE_PATTERN_1, Locale.getDefault())
            }
            MINUTE_PATTERN_FLAG -> {
                SimpleDateFormat(MINUTE_PATTERN, Locale.getDefault())
            }
            TIME_PATTERN_FLAG -> {
                SimpleDateFormat(TIME_PATTERN, Locale.getDefault())
            }
            MONTH_DATE_TIME_PATTERN_FLAG -> {
                SimpleDateFormat(MONTH_DATE_TIME_PATTERN, Locale.getDefault())
            }
            CALENDAR_DATE_PATTERN_FLAG -> {
                SimpleDateFormat(CALENDAR_DATE_PATTERN, Locale.getDefault())
            }
            GMT_ENGLISH_PATTERN_FLAG -> {
                SimpleDateFormat(WDY_DATE_TIME_ZONE_PATTERN, Locale.ENGLISH)
                    .apply {
                        // Fixed to GMT whatever the device zone is, with English day and month
                        // names.
                        timeZone = SimpleTimeZone(0, "GMT")
                    }
            }
            HOUR_MINUTE_TIME_PATTERN_FLAG -> {
                SimpleDateFormat(HOUR_MINUTE_TIME_PATTERN, Locale.getDefault())
            }
            DATE_TIME_V2_PATTERN_FLAG -> {
                SimpleDateFormat(DATE_TIME_V2_PATTERN, Locale.getDefault())
            }
            else -> {
                // Unknown flags are logged and end up as an empty string, the same result as a
                // null date.
                LogUtil.i(TAG, "Unknown patternFlag:$patternFlag")
                null
            }
        }
        return simpleDateFormat?.format(date) ?: ""
    }

    fun formatDate(millSeconds: Long, patternFlag: Int): String {
        // Converts epoch milliseconds to a Date in the default calendar, then formats it with the
        // pattern chosen by the flag.
        return formatDate(convertTimestampToDate(millSeconds), patternFlag)
    }
}
