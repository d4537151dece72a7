/*
 * Formats timestamps and calendar dates into strings for meeting screens, following the app's
 * chosen language rather than the device locale. Each entry point picks a MeetingDateSkeleton and
 * calls resolve with the result of is24HourFormat to get a field skeleton. resolvePattern turns
 * that skeleton into a locale-specific pattern through Android's getBestDateTimePattern, and
 * format applies it with a new SimpleDateFormat. Resolved patterns live in one concurrent map that
 * every thread shares, and clearPatternCache empties it. Same-day and same-year checks use the
 * default Calendar time zone.
 */
package cn.norvavio.yun.meeting.common.l10n

import android.content.Context
import android.text.format.DateFormat
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.language.MultiLanguage
import cn.norvavio.yun.meetingbase.util.AppUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 基于 Android DateFormat 的会议日期时间格式化，随应用内语言随动。
 * <p>
 * Skeleton 仅使用字段 y/M/d/E/H/h/m/s，分隔符由各语言 Locale 数据决定。
 */
@Keep
object MeetingCldrDateTimeUtil {

    /** Locale + 预设 skeleton → 已解析的最佳 pattern 字符串 */
    private val patternCache = ConcurrentHashMap<String, String>()

    /** 清除 pattern 缓存 */
    @JvmStatic
    fun clearPatternCache() {
        // Once cleared, later resolvePattern calls recompute each pattern from DateFormat and
        // store it again.
        patternCache.clear()
    }

    /**
     * The locale is read from MultiLanguage on every call, so output follows its value at call
     * time.
     */
    @JvmStatic
    fun currentLocale(): Locale = MultiLanguage.dateFormatLocale

    /** ar/en 固定 12 小时，fr/de 固定 24 小时，其余以系统设置为准（取不到 Context 时为 24 小时） */
    @JvmStatic
    fun is24HourFormat(context: Context?): Boolean {
        val locale = currentLocale()
        // The language checks run first, so for ar, en, fr and de neither the context nor the
        // system setting is consulted; for example "en-GB" always gives false.
        return when {
            locale.language == "ar" -> false
            locale.language == "en" -> false
            locale.language == "fr" || locale.language == "de" -> true
            else -> {
                // If the caller gives no context, the AppUtil application context is used;
                // runCatching turns a failure there into null, which yields 24-hour.
                val appContext = context?.applicationContext
                    ?: runCatching { AppUtil.getApp().applicationContext }.getOrNull()
                when {
                    appContext != null -> DateFormat.is24HourFormat(appContext)
                    else -> true
                }
            }
        }
    }

    // ── 预设场景 ──────────────────────────────────────────────

    /** 刷新头更新时间：月日 + 时间 */
    @JvmStatic
    fun formatRefreshHeaderUpdateTime(timeMillis: Long, context: Context? = null): String =
        format(timeMillis, MeetingDateSkeleton.SHORT_MONTH_DAY_TIME, context)

    /** 会议时间范围：短日期 + 时间，跨天时结束部分带日期；可附时区后缀 */
    @JvmStatic
    fun formatMeetingRange(
        startMillis: Long,
        endMillis: Long,
        wholeDay: Boolean,
        timeZoneSuffix: String? = null,
    ): String = formatMeetingRangeInternal(startMillis, endMillis, wholeDay, timeZoneSuffix)

    /** 详情：同 formatMeetingRange */
    @JvmStatic
    fun formatMeetingDetailRange(
        startMillis: Long,
        endMillis: Long,
        wholeDay: Boolean,
        timeZoneSuffix: String? = null,
    ): String = formatMeetingRange(startMillis, endMillis, wholeDay, timeZoneSuffix)

    /**
     * Both dates and both times are always formatted, even when the body uses only some of them.
     */
    private fun formatMeetingRangeInternal(
        startMillis: Long,
        endMillis: Long,
        wholeDay: Boolean,
        timeZoneSuffix: String?,
    ): String {
        val locale = currentLocale()
        // A null context makes is24HourFormat fall back to the AppUtil application context for the
        // system setting.
        val is24h = is24HourFormat(null)
        val datePattern = MeetingDateSkeleton.SHORT_DATE.resolve(is24h)
        val timePattern = MeetingDateSkeleton.SHORT_TIME.resolve(is24h)

        val startDate = format(startMillis, datePattern, locale)
        val startTime = format(startMillis, timePattern, locale)
        val endDate = format(endMillis, datePattern, locale)
        val endTime = format(endMillis, timePattern, locale)

        // wholeDay wins over the day comparison, so a multi-day whole-day meeting still shows only
        // its start date.
        val body = if (wholeDay) {
            startDate
        } else if (isSameDay(startMillis, endMillis)) {
            "$startDate $startTime - $endTime"
        } else {
            "$startDate $startTime - $endDate $endTime"
        }
        // A null or empty suffix leaves the body unchanged; "GMT+8" gives "body (GMT+8)".
        return if (timeZoneSuffix.isNullOrEmpty()) body else "$body ($timeZoneSuffix)"
    }

    /** 预约选择器：周 + 月日年，非全天时附时间 */
    @JvmStatic
    fun formatBookingPickerDisplay(
        calendar: Calendar,
        isAllDay: Boolean,
        context: Context? = null,
    ): String {
        val locale = currentLocale()
        val is24h = is24HourFormat(context)
        val millis = calendar.timeInMillis
        return if (isAllDay) {
            format(millis, MeetingDateSkeleton.MEDIUM_WEEKDAY_DATE_LEADING.resolve(is24h), locale)
        } else {
            // Date and time are formatted separately and joined by a space, so the time always
            // follows the date whatever the locale's own ordering.
            val datePart = format(millis, MeetingDateSkeleton.MEDIUM_WEEKDAY_DATE_LEADING.resolve(is24h), locale)
            val timePart = format(millis, MeetingDateSkeleton.SHORT_TIME.resolve(is24h), locale)
            "$datePart $timePart"
        }
    }

    /** 周期重复截止日：短日期 */
    @JvmStatic
    fun formatBookingRepeatEndDate(calendar: Calendar): String =
        format(calendar.timeInMillis, MeetingDateSkeleton.SHORT_DATE)

    /** 当天月日 */
    @JvmStatic
    fun formatTodayMonthDayWeek(): String =
        format(System.currentTimeMillis(), MeetingDateSkeleton.MEDIUM_MONTH_DAY)

    /** 智能会议开始时间：当天为 todayLabel + 时间；同年为周 + 月日 + 时间；否则为日期 + 时间 */
    @JvmStatic
    fun formatSmartMeetingStart(
        millis: Long,
        todayLabel: String,
        weekdayName: String,
        context: Context? = null,
    ): String {
        val locale = currentLocale()
        val is24h = is24HourFormat(context)
        val timeStr = format(millis, MeetingDateSkeleton.SHORT_TIME.resolve(is24h), locale)
        val nowCal = Calendar.getInstance()
        // The year comparison uses default Calendar instances; the today check below runs first,
        // so a same-day time gets todayLabel rather than the weekday form.
        val sameYear = nowCal.get(Calendar.YEAR) == Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.YEAR)
        return when {
            isSameDay(millis, nowCal.timeInMillis) -> "$todayLabel $timeStr"
            sameYear -> format(
                millis,
                MeetingDateSkeleton.MEDIUM_WEEKDAY_MONTH_DAY_TIME.resolve(is24h),
                locale,
            )
            else -> format(
                millis,
                MeetingDateSkeleton.MEDIUM_DATE_TIME.resolve(is24h),
                locale,
            )
        }
    }

    /** 年月（month 取 1–12） */
    @JvmStatic
    fun formatYearMonth(year: Int, month: Int): String {
        // clear() resets every field, including the time, so the result is midnight on the first
        // day; the 1–12 month becomes 0-based, e.g. (2024, 3) sets MONTH to 2.
        val cal = Calendar.getInstance(currentLocale()).apply {
            clear()
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        return format(cal.timeInMillis, MeetingDateSkeleton.MEDIUM_YEAR_MONTH)
    }

    /** 完整日期时间（含秒） */
    @JvmStatic
    fun formatFullDateTime(timeMillis: Long, context: Context? = null): String {
        val locale = currentLocale()
        val is24h = is24HourFormat(context)
        return format(timeMillis, MeetingDateSkeleton.SHORT_DATE_TIME_SECONDS.resolve(is24h), locale)
    }

    /**
     * 按日期（yyyy-MM-dd）分组标题：当天为 todayLabel + 月日，其余为短日期；解析失败时返回原值。
     */
    @JvmStatic
    fun formatLocalizedGroupDate(
        isoDateKey: String?,
        todayLabel: String,
    ): String {
        // A null or empty key gives an empty string, not the input.
        if (isoDateKey.isNullOrEmpty()) return ""
        return try {
            // The key is parsed with Locale.US in the default time zone, so a valid key yields
            // local midnight of that day; a fresh parser per call means no formatter is shared
            // between threads.
            val parser = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val date = parser.parse(isoDateKey) ?: return isoDateKey
            val ms = date.time
            if (isSameDay(ms, System.currentTimeMillis())) {
                "$todayLabel ${format(ms, MeetingDateSkeleton.MEDIUM_MONTH_DAY)}"
            } else {
                format(ms, MeetingDateSkeleton.SHORT_DATE)
            }
        } catch (_: Exception) {
            // Any parse failure returns the raw key unchanged.
            isoDateKey
        }
    }

    @JvmStatic
    fun getWeekdayName(dayOfWeek: Int, abbreviated: Boolean = true): String {
        val locale = currentLocale()
        // This skeleton bypasses MeetingDateSkeleton but still goes through the shared cache.
        val skeleton = if (abbreviated) "EEE" else "EEEE"
        val pattern = resolvePattern(skeleton, locale)
        // DAY_OF_WEEK takes Calendar constants (SUNDAY is 1 through SATURDAY is 7); only the
        // weekday is formatted, so the week it lands in does not matter.
        val cal = Calendar.getInstance(locale).apply {
            set(Calendar.DAY_OF_WEEK, dayOfWeek)
        }
        return SimpleDateFormat(pattern, locale).format(cal.time)
    }

    // ── 底层 ──────────────────────────────────────────────────

    @JvmStatic
    fun resolveSkeletonPattern(skeleton: MeetingDateSkeleton, context: Context? = null): String {
        val locale = currentLocale()
        return resolvePattern(skeleton.resolve(is24HourFormat(context)), locale)
    }

    private fun resolvePattern(skeleton: String, locale: Locale): String {
        // The language tag is part of the key, so the same skeleton is cached separately per
        // locale, e.g. "fr-FR_yMd".
        val key = "${locale.toLanguageTag()}_$skeleton"
        // Two threads may both compute a pattern; putIfAbsent returns the value already stored, so
        // every caller gets the first pattern kept.
        return patternCache[key] ?: run {
            val pattern = DateFormat.getBestDateTimePattern(locale, skeleton)
            patternCache.putIfAbsent(key, pattern) ?: pattern
        }
    }

    /**
     * The Long is passed to SimpleDateFormat.format(Object), which treats a Number as epoch
     * milliseconds.
     */
    @JvmStatic
    fun format(timeMillis: Long, skeleton: String, locale: Locale): String {
        val pattern = resolvePattern(skeleton, locale)
        return SimpleDateFormat(pattern, locale).format(timeMillis)
    }

    /**
     * This public overload always resolves the 12/24-hour choice without a context.
     */
    @JvmStatic
    fun format(timeMillis: Long, skeleton: MeetingDateSkeleton): String {
        val locale = currentLocale()
        return format(timeMillis, skeleton.resolve(is24HourFormat(null)), locale)
    }

    /**
     * This private overload takes the caller's context for the 12/24-hour choice.
     */
    private fun format(
        timeMillis: Long,
        skeleton: MeetingDateSkeleton,
        context: Context?,
    ): String = format(timeMillis, skeleton.resolve(is24HourFormat(context)), currentLocale())

    /**
     * Only the year and day-of-year in the default time zone are compared, so 23:59 and 00:01 on
     * the next day count as different days.
     */
    private fun isSameDay(millis1: Long, millis2: Long): Boolean {
        val c1 = Calendar.getInstance().apply { timeInMillis = millis1 }
        val c2 = Calendar.getInstance().apply { timeInMillis = millis2 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
            c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }
}
