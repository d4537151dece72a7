/*
 * Groups invitees who have not joined with phone users; both lists are mutable and default to
 * null.
 */
package com.cydelix.user.bean

import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.bean.GNetUser

data class MeetingInviteResult(
        var unJoined: List<MeetingInviteeInfoResp.MeetingInvitee>? = null,
        var phoneUsers: List<GNetUser>? = null
)
