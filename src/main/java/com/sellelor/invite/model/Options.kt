package com.sellelor.invite.model

/** What the meeting lets the user invite, and which way is tried first (invitePriority). */
data class Options(
    var canInviteClient: Boolean = true,
    var canInviteMCU: Boolean = true,
    var canInvitePhone: Boolean = true,
    var canInviteRoom: Boolean = true,
    var invitePriority: Int = 0,
)
