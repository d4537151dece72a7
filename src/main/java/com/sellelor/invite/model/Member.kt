package com.sellelor.invite.model

import com.sellelor.invite.constant.Status
import com.sellelor.invite.constant.Type

/** One invitee: a user (userId) or a phone (mobile), with the state of the invitation. */
data class Member(
    var userId: Long = 0,
    var name: String = "",
    var mobile: String = "",
    var address: String = "",
    var inviteType: Type? = null,
    var status: Status? = Status.NONE,
    var imagePath: String = "",
    var inWaitRoom: Boolean = false,
    var inMeeting: Boolean = false,
)
