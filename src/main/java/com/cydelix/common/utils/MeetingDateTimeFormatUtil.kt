/*
 * Builds meeting time text from start and end epoch milliseconds, choosing the path by locale
 * language. Arabic yields one right-to-left string with 12-hour times and Arabic-Indic digits,
 * stored in datePart with arabicCombined set. Other languages yield a 24-hour range plus a
 * separately formatted start date. An end on a later calendar day inserts a "tomorrow" word before
 * the end time, and MeetingTimeParts.display() gives the final string.
 */
package com.cydelix.common.utils

import android.content.Context
import com.cydelix.tangmeeting.AppResources
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object MeetingDateTimeFormatUtil {

    /**
     * PDI closes the right-to-left isolate that RLI opens around the Arabic time range.
     */
    private const val PDI = "\u2069"

    private const val RLI = "\u2067"
    private const val RLM = "\u200F"
    /**
     * RLM on both sides of the hyphen gives it right-to-left context, so it stays between the two
     * times in RTL display.
     */
    private const val RTL_TIME_SEPARATOR = " $RLM-$RLM "
    private const val ARABIC_COMMA = "\u060C"
    data class MeetingTimeParts(
        val timeRange: String,
        val datePart: String,
        val arabicCombined: Boolean = false,
    ) {
        /**
         * Combined Arabic text lives wholly in datePart; otherwise the trimmed non-empty parts are
         * joined by one space, so an empty date leaves just the range.
         */
        fun display(): String {
            if (arabicCombined) {
                return datePart
            }
            return listOf(timeRange.trim(), datePart.trim())
                .filter { it.isNotEmpty() }
                .joinToString(" ")
        }
    }

    fun buildMeetingTimeParts(
        context: Context?,
        startDateUnix: Long,
        endDateUnix: Long,
    ): MeetingTimeParts {
        val toLocal = context?.resources?.configuration?.locale ?: Locale.getDefault()
        val startDate = Date(startDateUnix)
        // An end of 0 is taken as the current time.
        val endDate = if (endDateUnix == 0L) Date() else Date(endDateUnix)
        val staCal = Calendar.getInstance().apply { time = startDate }
        // Both calendars use the default time zone. Because a year step counts 1000, a year change
        // dominates: Dec 31 to Jan 1 gives 1*1000 + 1 - 365 = 636, still a positive next-day
        // result.
        val endCal = Calendar.getInstance().apply { time = endDate }
        // Only the calendar day (year and day-of-year) is compared, and resolveCrossDayLabel adds
        // the next-day label for any positive difference.
        val daySub = (endCal[Calendar.YEAR] - staCal[Calendar.YEAR]) * 1000 +
            endCal[Calendar.DAY_OF_YEAR] - staCal[Calendar.DAY_OF_YEAR]
        // Arabic returns early; the range is empty and the whole text is carried in datePart.
        if (toLocal.language == "ar") {
            return MeetingTimeParts(
                timeRange = "",
                datePart = formatArabicMeetingDateTime(staCal, endCal, daySub),
                arabicCombined = true,
            )
        }
        val sta = format24HourTime(staCal)
        val end = format24HourTime(endCal)
        val dayTimeY = resolveCrossDayLabel(toLocal.language, daySub)
        val timeSb = StringBuilder()
        timeSb.append(sta)
        timeSb.append(" - ")
        // The Chinese and Japanese labels have no trailing space, giving "22:00 - 明天01:00", while
        // the English label does: "22:00 - tomorrow 01:00".
        if (dayTimeY.isNotEmpty()) {
            timeSb.append(dayTimeY)
        }
        timeSb.append(end)
        return MeetingTimeParts(
            timeRange = timeSb.toString(),
            datePart = formatLtrDatePart(toLocal, context, startDate),
        )
    }

    private fun formatLtrDatePart(locale: Locale, context: Context?, startDate: Date): String {
        return when (locale.language) {
            Locale.SIMPLIFIED_CHINESE.language -> {
                val dataLocal =
                    context?.let {
                        // If the resource's text is not the simplified form "时间", the Taiwan
                        // locale is used for the weekday name instead.
                        if (it.getString(AppResources.string.gnet_dialog_meeting_conf_info_time) != "时间") {
                            Locale.TAIWAN
                        } else {
                            Locale.SIMPLIFIED_CHINESE
                        }
                    } ?: Locale.SIMPLIFIED_CHINESE
                SimpleDateFormat("yyyy/MM/d E", dataLocal).format(startDate)
            }
            Locale.TRADITIONAL_CHINESE.language -> {
                SimpleDateFormat("yyyy/MM/d E", Locale.TAIWAN).format(startDate)
            }
            Locale.JAPANESE.language -> {
                SimpleDateFormat("yyyy/MM/d E", Locale.JAPANESE).format(startDate)
            }
            // English and every other non-Arabic language share the English pattern: abbreviated
            // month, dot, day, comma, year, with no spaces.
            Locale.ENGLISH.language -> {
                SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH).format(startDate)
            }
            else -> SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH).format(startDate)
        }
    }

    private fun format24HourTime(cal: Calendar): String {
        val hour = cal[Calendar.HOUR_OF_DAY]
        val min = cal[Calendar.MINUTE]
        return "${pad2(hour)}:${pad2(min)}"
    }

    private fun pad2(value: Int): String {
        return if (value < 10) "0$value" else value.toString()
    }

    private fun resolveCrossDayLabel(language: String, daySub: Int): String {
        if (daySub <= 0) return ""
        return when {
            language == Locale.SIMPLIFIED_CHINESE.language ||
                language == Locale.TRADITIONAL_CHINESE.language -> "明天"
            language == Locale.JAPANESE.language -> "明日"
            Locale.ENGLISH.language == language -> "tomorrow "
            else -> "tomorrow "
        }
    }

    private fun formatArabicMeetingDateTime(
        startCal: Calendar,
        endCal: Calendar,
        daySub: Int,
    ): String {
        val arabicLocale = Locale("ar")
        val weekDay = SimpleDateFormat("EEEE", arabicLocale).format(startCal.time)
        val monthName = SimpleDateFormat("MMMM", arabicLocale).format(startCal.time)
        val dayOfMonth = toArabicIndicDigits(startCal[Calendar.DAY_OF_MONTH].toString())
        val year = toArabicIndicDigits(startCal[Calendar.YEAR].toString())

        val staTime = formatArabic12HourTime(startCal)
        val endTime = formatArabic12HourTime(endCal)
        val timeRange = formatArabicTimeRange(staTime, endTime, daySub)

        val datePart = weekDay + ARABIC_COMMA + " " + dayOfMonth + " " + monthName + ARABIC_COMMA + " " + year
        // Result order: RLM, the isolated time range, a space, an Arabic comma, then weekday, day,
        // month and year separated by Arabic commas and spaces.
        return RLM + timeRange + " " + ARABIC_COMMA + datePart
    }

    private fun formatArabic12HourTime(cal: Calendar): String {
        val hour12 = cal[Calendar.HOUR]
        // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12 for both midnight and noon.
        val hour = if (hour12 == 0) 12 else hour12
        val min = pad2(cal[Calendar.MINUTE])
        val amPm = if (cal[Calendar.AM_PM] == Calendar.AM) "ص" else "م"
        return toArabicIndicDigits("$hour:$min") + " $amPm"
    }

    private fun formatArabicTimeRange(startTime: String, endTime: String, daySub: Int): String {
        return buildString {
            append(RLI)
            append(startTime)
            append(RTL_TIME_SEPARATOR)
            if (daySub > 0) {
                append("غدًا ")
            }
            append(endTime)
            append(PDI)
        }
    }

    private fun toArabicIndicDigits(text: String): String {
        return buildString(text.length) {
            text.forEach { char ->
                val mapped = if (char.code in '0'.code..'9'.code) char.code + ('٠'.code - '0'.code) else char.code
                append(mapped.toChar())
            }
        }
    }

}
