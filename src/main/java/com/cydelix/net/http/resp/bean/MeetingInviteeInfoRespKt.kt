/*
 * Converts a meeting participant into an InviteMember for the invite screens. It maps the client
 * call state to an invite status and replaces null text fields with empty strings.
 */
@file:JvmName("MeetingInviteeInfoRespKt")

package com.cydelix.net.http.resp.bean

import com.cydelix.meeting.invite.bean.InviteMember
import com.cydelix.meeting.invite.bean.InviteStatus
import com.cydelix.meeting.invite.bean.InviteType

fun MeetingInviteeInfoResp.MeetingInvitee.toInviteMember():InviteMember{
    // Only 1 and 3 have their own statuses. Values 0, 2 and any other number fall back to NONE.
    val inviteStatus: InviteStatus = when(this.callClientState){
        0 -> InviteStatus.NONE
        1 -> InviteStatus.CLIENT_CALLING
        3 -> InviteStatus.SUCCESS
        else -> InviteStatus.NONE
    }
    // The fourth argument is always empty, the type is always BUSINESS and both trailing flags are
    // false.
    return InviteMember(
            this.userIdPar,
            this.name?:"",
            this.mobile?:"",
            "",
            InviteType.BUSINESS,
            inviteStatus,
            this.imagePath?:"",
            false,
            false
    )
}
