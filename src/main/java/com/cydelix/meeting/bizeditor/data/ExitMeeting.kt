/*
 * Immutable holder of a nullable isOpen Int and two nullable names, name and name_en.
 */
package com.cydelix.meeting.bizeditor.data

data class ExitMeeting(
    val isOpen: Int?,
    val name: String?,
    val name_en: String?,
)
