package com.sellelor.invite

import com.sellelor.invite.constant.Status
import com.sellelor.invite.model.Member

/**
 * What the meeting reports back about invitations: invitees who joined or left, phone calls that
 * connected or failed, and invitation messages from other clients.
 */
class InviteMessageProxy internal constructor() {

    /** The last invitation message received, until its tip is cancelled. */
    @Volatile
    var incomingMessage: String? = null
        internal set

    fun onUserAdd(members: List<Member>) {
        InviteManager.notifyStatusChange(members)
    }

    fun onUserRemoved(members: List<Member>) {
        InviteManager.notifyStatusChange(members)
    }

    fun onCallSuccess(phoneNumber: String?) {
        updatePhone(phoneNumber, Status.ACCEPT)
    }

    fun onCallFailed(phoneNumber: String?, errorCode: Long) {
        updatePhone(phoneNumber, Status.HANGUP)
    }

    fun onMessageReceived(message: String) {
        incomingMessage = message
    }

    private fun updatePhone(phoneNumber: String?, status: Status) {
        phoneNumber ?: return
        val member = InviteManager.findInviteMember(Member(mobile = phoneNumber)) ?: return
        member.status = status
        InviteManager.notifyStatusChange(listOf(member))
    }
}
