/*
 * Immutable holder for eight nullable conference fields, with generated equality, copy and
 * componentN functions.
 */
package com.cydelix.service.conf

data class ConferenceData(
    val conferenceid: String?,
    val pcode1: String?,
    val pcode2: String?,
    val groupId: Int?,
    val eventid: Int?,
    val updateflag: Int?,
    val attendeeJoinUrl: String?,
    val hostJoinUrl: String?
)
