/*
 * Maps integer codes to in-group attendee ordering; fromValue returns null for unmatched or null
 * codes.
 */
package com.cydelix.meeting.bizeditor

enum class AttendeeListOrderTypeInGroup(val value: Int) {
    JOINT_TIME(1), // 按入会时间
    INITIALS(2); // 按姓名首字母

    companion object {
        fun fromValue(value: Int?) = values().associateBy(AttendeeListOrderTypeInGroup::value)[value]
    }
}
