/*
 * Request identifying a meeting invitee by user and conference ids.
 */
package com.cydelix.data

data class MeetingInviteeInfoReq(
    val usmUserId: Long,
    val conferenceId: String,
    val tempConferenceId:String? = "",
    val tempUserId:String?)
