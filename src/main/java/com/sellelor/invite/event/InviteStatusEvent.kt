package com.sellelor.invite.event

import com.sellelor.invite.model.Member

/** Told how a round of invitations goes: its start, each change of an invitee, its end. */
interface InviteStatusEvent {
    fun onInviteStart(member: List<Member>, unJoinedCount: Int, totalCount: Int)

    fun onMemberStatusChange(member: List<Member>, unJoinedCount: Int, totalCount: Int)

    fun onInviteFinish()
}
