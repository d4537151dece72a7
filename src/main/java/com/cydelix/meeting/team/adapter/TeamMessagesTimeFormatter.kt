/*
 * Builds the display string for a team message timestamp: getDisplayTime joins a date prefix from
 * formatDate with an HH:mm time. formatDate chooses the prefix relative to the current time: empty
 * for today, a localized "yesterday" string, a month-day resource pattern within this year, or a
 * year-month-day pattern otherwise.
 */
package com.cydelix.meeting.team.adapter

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.cydelix.tangmeeting.R
import java.util.Calendar

/**
 * Description : 会议分组消息时间的格式化
 */
object TeamMessagesTimeFormatter {

    private fun formatDate(context: Context, timeMillis: Long): String {
        // The year test runs first, so a message from Dec 31 viewed on Jan 1 shows the full date,
        // not "yesterday".
        return if (isSameYear(System.currentTimeMillis(), timeMillis)) {                            //同一年
            if (TimeUtils.isToday(timeMillis)) {                                                     //：今天
                ""
            } else if (TimeUtils.isToday(timeMillis + 24 * 3600 * 1000)) {                       //：昨天
                // Adding 24 hours lands on today only if the timestamp was on yesterday's date.
                context.getString(R.string.gnet_team_msg_yesterday)
            } else {                                                                                //：今年其它时间
                TimeUtils.millis2String(timeMillis, TimeUtils.getSafeDateFormat(context.getString(R.string.gnet_team_msg_date_m_d)))
            }
        } else {                                                                                    //：今年以外的时间
            TimeUtils.millis2String(timeMillis, TimeUtils.getSafeDateFormat(context.getString(R.string.gnet_team_msg_date_y_m_d)))
        }
    }

    private fun formatTime(timeMillis: Long): String {
        return TimeUtils.millis2String(timeMillis, TimeUtils.getSafeDateFormat("HH:mm"))
    }

    /**
     * return 是否是同一年
     */
    private fun isSameYear(millis1: Long, millis2: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis1
        val year = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = millis2
        return year == calendar.get(Calendar.YEAR)
    }

    fun getDisplayTime(context: Context, timeMillis: Long): String {
        val date = formatDate(context, timeMillis)
        val time = formatTime(timeMillis)
        // Today's messages show only the time, e.g. "14:05".
        return date + (if (date.isEmpty()) "" else " ") + time
    }
}
