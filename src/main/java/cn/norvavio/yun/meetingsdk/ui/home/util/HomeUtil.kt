/*
 * Formats a timestamp as a short, locale-aware date string using the CLDR-based meeting date
 * utility.
 */
package cn.norvavio.yun.meetingsdk.ui.home.util

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton

object HomeUtil {
    /**
     * 时间戳转日期字符串
     *
     * @param timestamp 时间戳
     * @return 日期字符串
     */
    fun timestampToDateString(timestamp: Long): String {
        return MeetingCldrDateTimeUtil.format(timestamp, MeetingDateSkeleton.SHORT_DATE)
    }
}
