package cn.norvavio.yun.meeting.common.l10n

import androidx.annotation.Keep

/**
 * DateTime 时间格式骨架
 *
 * 每项分别提供 24 小时制与 12 小时制的 skeleton。
 */
@Keep
enum class MeetingDateSkeleton(internal val skeleton24h: String, internal val skeleton12h: String) {
    /** 年月日（数字月） */
    SHORT_DATE("yMd", "yMd"),
    /** 年月日（缩写月） */
    MEDIUM_DATE("yMMMd", "yMMMd"),
    /** 月日（数字月） */
    SHORT_MONTH_DAY("Md", "Md"),
    /** 月日（缩写月） */
    MEDIUM_MONTH_DAY("MMMd", "MMMd"),
    /** 年月（缩写月） */
    MEDIUM_YEAR_MONTH("yMMM", "yMMM"),
    /** 时分 */
    SHORT_TIME("Hm", "hm"),
    /** 时分秒 */
    MEDIUM_TIME("Hms", "hms"),
    /** 年月日（数字月）+ 时分 */
    SHORT_DATE_TIME("yMdHm", "yMdhm"),
    /** 月日（数字月）+ 时分 */
    SHORT_MONTH_DAY_TIME("MdHm", "Mdhm"),
    /** 年月日（缩写月）+ 时分 */
    MEDIUM_DATE_TIME("yMMMdHm", "yMMMdhm"),
    /** 月日（缩写月）+ 时分 */
    MEDIUM_MONTH_DAY_TIME("MMMdHm", "MMMdhm"),
    /** 周 + 月日 */
    MEDIUM_WEEKDAY_MONTH_DAY("EEEMMMd", "EEEMMMd"),
    /** 周 + 年月日（缩写月） */
    MEDIUM_WEEKDAY_DATE("yMMMEEEd", "yMMMEEEd"),
    /** 周 + 月日 + 年 */
    MEDIUM_WEEKDAY_DATE_LEADING("EEEMMMdy", "EEEMMMdy"),
    /** 周 + 月日 + 时分 */
    MEDIUM_WEEKDAY_MONTH_DAY_TIME("EEEMMMdHm", "EEEMMMdhm"),
    /** 周 + 年月日 + 时分 */
    MEDIUM_WEEKDAY_DATE_TIME("yMMMEEEdHm", "yMMMEEEdhm"),
    /** 年月日（数字月）+ 时分秒 */
    SHORT_DATE_TIME_SECONDS("yMdHms", "yMdhms");

    /**
     * Date-only entries repeat one skeleton for both modes, so the hour setting cannot change
     * them. Field order in a skeleton does not decide output order: getBestDateTimePattern
     * arranges fields per locale and adds separators and the AM/PM marker for h.
     */
    internal fun resolve(is24Hour: Boolean): String = if (is24Hour) skeleton24h else skeleton12h
}
