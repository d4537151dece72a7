/*
 * Tracks one meeting's invitees in inviteMembers and drives their calls through inviteProxy, which
 * must be set before invite can act. invite adds or reuses entries and sends phone calls or
 * messages; hangup and syncUnJoinMembers change or prune the entries. InviteMessageProxy feeds
 * call results back through notifyStatusChange, which reports counts to statusEvent and signals
 * the end of the round once no invitee is left unjoined.
 */
package com.sellelor.invite

import com.sellelor.invite.constant.Status
import com.sellelor.invite.constant.Type
import com.sellelor.invite.event.InviteStatusEvent
import com.sellelor.invite.model.Member
import com.sellelor.invite.model.Options
import com.sellelor.invite.modules.IInviteContactsProxy
import com.sellelor.invite.modules.IInviteProxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The invite module's entry: keeps the host's proxies (the meeting, the contacts), the options,
 * and the invitees of the meeting with the state of each invitation. Phones are called through the
 * meeting; other invitees get an invitation message.
 */
object InviteManager {

    var inviteProxy: IInviteProxy? = null
        private set

    var contactsProxy: IInviteContactsProxy? = null
        private set

    private var incomingRing = true

    private var statusEvent: InviteStatusEvent? = null

    private var options = Options()

    /**
     * Lookups and counts iterate over a snapshot, so they do not fail with
     * ConcurrentModificationException while another thread adds or removes invitees.
     */
    val inviteMembers = CopyOnWriteArrayList<Member>()

    val messageProxy = InviteMessageProxy()

    fun setInviteProxy(proxy: IInviteProxy) {
        inviteProxy = proxy
    }

    fun setContactsProxy(proxy: IInviteContactsProxy) {
        contactsProxy = proxy
    }

    fun setInviteStatusEvent(event: InviteStatusEvent) {
        statusEvent = event
    }

    fun enableIncomingRing(enable: Boolean) {
        incomingRing = enable
    }

    fun isIncomingRingEnabled(): Boolean = incomingRing

    fun cancelIncomingTips() {
        messageProxy.incomingMessage = null
    }

    fun getOptions(): Options = options

    fun updateOptions(options: Options) {
        this.options = options
    }

    fun canInviteClient() = options.canInviteClient
    fun canInviteMCU() = options.canInviteMCU
    fun canInvitePhone() = options.canInvitePhone
    fun canInviteRoom() = options.canInviteRoom

    /**
     * Returns the live list itself, not a copy.
     */
    fun getInviteMembers(): List<Member>? = inviteMembers

    /** The invitee with the member's user id, or else with its phone number. */
    fun findInviteMember(member: Member): Member? = inviteMembers.firstOrNull {
        (member.userId != 0L && it.userId == member.userId) || (member.mobile.isNotEmpty() && it.mobile == member.mobile)
    }

    fun initInviteService(): Boolean {
        // Returns false until setInviteProxy has been called.
        val proxy = inviteProxy ?: return false
        proxy.initInviteService()
        return true
    }

    /** Calls the phones and messages the others; members already invited are called again. */
    fun invite(members: List<Member>, callback: ((Boolean) -> Unit)?) {
        val proxy = inviteProxy
        if (proxy == null) {
            callback?.invoke(false)
            return
        }
        val invited = members.map { member ->
            (findInviteMember(member) ?: member.also { inviteMembers.add(it) }).apply {
                inMeeting = proxy.isInviteeInMeeting(this)
                // Example: a member with userId 0 and a mobile number who is not yet in the
                // meeting becomes PHONE_CALLING. A member who is already in the meeting becomes
                // SUCCESS, whatever its type.
                status = if (inMeeting) Status.SUCCESS else if (isPhone()) Status.PHONE_CALLING else Status.CLIENT_CALLING
            }
        }
        invited.filter { it.status == Status.PHONE_CALLING }.forEach { proxy.invitePhones(it.name, it.mobile) }
        val userIds = invited.filter { it.status == Status.CLIENT_CALLING }.map { it.userId }.toMutableList()
        if (userIds.isNotEmpty()) {
            val info = proxy.getMeetingInfo()
            // All client invitees go in one message. A confId that is not a number is sent as 0.
            proxy.sendInviteChatMessage(info.confId.toIntOrNull() ?: 0, info.pcode, userIds, null, proxy.getSelfName(), null)
        }
        statusEvent?.onInviteStart(invited, unJoinedCount(), inviteMembers.size)
        callback?.invoke(true)
    }

    fun hangup(members: List<Member>) {
        // Only invitees still being called are hung up. Joined or already ended ones are left
        // unchanged, and no event fires when none of them match.
        val hung = members.mapNotNull { findInviteMember(it) }.filter { it.status == Status.CLIENT_CALLING || it.status == Status.PHONE_CALLING }
        hung.forEach {
            if (it.status == Status.PHONE_CALLING) inviteProxy?.cancelInvitePhones(it.mobile)
            it.status = Status.HANGUP
        }
        if (hung.isNotEmpty()) notifyStatusChange(hung)
    }

    fun hangupAll() = hangup(inviteMembers.toList())

    /** Keeps the joined invitees and takes the given list as the ones still to join. */
    fun syncUnJoinMembers(members: List<Member>) {
        inviteMembers.removeAll { it.status != Status.SUCCESS && !it.inMeeting }
        members.forEach { if (findInviteMember(it) == null) inviteMembers.add(it) }
        notifyStatusChange(members)
    }

    fun resetAll() {
        inviteMembers.clear()
        // Unlike release, this reports the round as finished.
        statusEvent?.onInviteFinish()
    }

    /** The meeting ended: nothing of it is kept. */
    fun release() {
        inviteMembers.clear()
        messageProxy.incomingMessage = null
    }

    internal fun notifyStatusChange(members: List<Member>) {
        statusEvent?.onMemberStatusChange(members, unJoinedCount(), inviteMembers.size)
        // Runs after every change. A hung-up invitee still counts as unjoined, so the end is
        // reported only once each remaining invitee has joined or been pruned by
        // syncUnJoinMembers, and it may be reported again on later changes.
        if (unJoinedCount() == 0) statusEvent?.onInviteFinish()
    }

    /**
     * Every status except SUCCESS counts, ACCEPT and HANGUP included, unless inMeeting is set.
     */
    private fun unJoinedCount() = inviteMembers.count { it.status != Status.SUCCESS && !it.inMeeting }

    private fun Member.isPhone() = inviteType == Type.PHONE || (userId == 0L && mobile.isNotEmpty())
}
