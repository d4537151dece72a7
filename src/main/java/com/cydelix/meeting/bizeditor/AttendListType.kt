/*
 * Maps integer codes to attendee list display types; fromValue returns null for unknown or null
 * codes.
 */
package com.cydelix.meeting.bizeditor

enum class AttendListType(val value: Int) {
    STANDARD_1(1),
    STANDARD_2(2),
    CUSTOM(3); // 自定义展示

    companion object {
        fun fromValue(value: Int?) = AttendListType.values().associateBy(AttendListType::value).get(value)
    }
}
