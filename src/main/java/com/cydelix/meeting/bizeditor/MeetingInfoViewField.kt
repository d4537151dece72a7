/*
 * Meeting-info fields, each paired with its string key.
 */
package com.cydelix.meeting.bizeditor

enum class MeetingInfoViewField(val value: String) {
    TITLE("title"),
    TIME("time")
}
