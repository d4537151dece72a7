/*
 * Stores one attendee list rule; unlike AttendeeListConfig, its list type is a plain Int.
 */
package com.cydelix.meeting.bizeditor.data

data class AttendeeListRule(
    val attendListType: Int?,
    val isHidden: Boolean?,
    val viewRule: ViewRule?,
    val rename: ShowStatus?,
    val invite: ShowStatus?
)
