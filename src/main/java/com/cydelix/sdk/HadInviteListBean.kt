package com.cydelix.sdk

import java.io.Serializable

/** The people already invited to the meeting, passed to [IInvitationCall.inviteWithAttendList]. */
class HadInviteListBean(val inviteList: List<InvitePhoneBean> = emptyList()) : Serializable
