/*
 * Adapts the invite module's InviteManager to the meeting-side IMeetingInviteProxy interface,
 * converting between Member and InviteMember through InviteUtils in both directions. Commands such
 * as invite, hangup, capability checks and options pass straight through to InviteManager. The
 * member queries each fetch the full invite list and keep a subset chosen by status, or by status
 * plus meeting presence. Status events come in through one InviteStatusEvent object that is
 * registered when the proxy is constructed, and are fanned out to the listeners kept in the shared
 * IMeetingInviteProxy.changeListeners, which register and unRegister add to and remove from.
 */
package com.sellelor.onemeeting.proxy

import com.sellelor.invite.InviteManager
import com.sellelor.invite.constant.Status
import com.sellelor.invite.event.InviteStatusEvent
import com.sellelor.invite.model.Member
import com.sellelor.invite.model.Options
import com.sellelor.onemeeting.util.InviteUtils
import com.cydelix.meeting.invite.bean.InviteMember
import com.cydelix.modules.invite.IMeetingInviteProxy
import com.cydelix.modules.invite.InviteStatusChange
import com.cydelix.sdk.TangInterface

class MeetingInviteProxy : IMeetingInviteProxy {
    /**
     * Each callback walks every registered listener and converts the Member list again for each
     * one, so every listener gets its own converted list; the counts are passed through unchanged.
     */
    private val inviteStatusEvent = object : InviteStatusEvent {
        override fun onInviteFinish() {
            IMeetingInviteProxy.changeListeners.forEach {
                it.onInviteFinish()
            }
        }

        override fun onInviteStart(member: List<Member>, unJoinedCount: Int, totalCount: Int) {
            IMeetingInviteProxy.changeListeners.forEach {
                it.onInviteStart(InviteUtils.switchToInviteMembers(member), unJoinedCount, totalCount)
            }
        }

        override fun onMemberStatusChange(
            member: List<Member>,
            unJoinedCount: Int,
            totalCount: Int
        ) {
            IMeetingInviteProxy.changeListeners.forEach {
                it.onInviteMemberChanged(InviteUtils.switchToInviteMembers(member), unJoinedCount, totalCount)
            }
        }
    }

    /**
     * Registering in init means events begin reaching listeners as soon as an instance exists,
     * with no separate start call.
     */
    init {
        InviteManager.setInviteStatusEvent(inviteStatusEvent)
    }

    override fun canInviteClient(): Boolean {
        return InviteManager.canInviteClient()
    }

    override fun canInviteMCU(): Boolean {
        return InviteManager.canInviteMCU()
    }

    override fun canInvitePhone(): Boolean {
        return InviteManager.canInvitePhone()
    }

    override fun canInviteRoom(): Boolean {
        return InviteManager.canInviteRoom()
    }

    override fun cancelIncomingTips() {
        InviteManager.cancelIncomingTips()
    }

    /**
     * Keeps only members whose status is CLIENT_CALLING or PHONE_CALLING; for example, statuses
     * [NONE, CLIENT_CALLING, SUCCESS, PHONE_CALLING] yield two members. A null list from
     * InviteManager yields an empty list.
     */
    override fun getCallingMembers(): List<InviteMember> {
        val members = InviteManager.getInviteMembers()
        val callingMembers = arrayListOf<InviteMember>()
        val callingStatus = arrayListOf<Status>().apply {
            add(Status.CLIENT_CALLING)
            add(Status.PHONE_CALLING)
        }
        members?.forEach {
            if (callingStatus.contains(it.status)) {
                callingMembers.add(InviteUtils.switchToInviteMember(it))
            }
        }
        return callingMembers
    }

    /**
     * Drops only SUCCESS, so members still at NONE are included; statuses [NONE, CLIENT_CALLING,
     * SUCCESS] yield the first two.
     */
    override fun getInviteMembers(): List<InviteMember> {
        val members = InviteManager.getInviteMembers()
        val callingMembers = arrayListOf<InviteMember>()
        members?.forEach {
            if (it.status != Status.SUCCESS) callingMembers.add(InviteUtils.switchToInviteMember(it))
        }
        return callingMembers
    }

    override fun getInvitePriority(): Int {
        return InviteManager.getOptions().invitePriority
    }

    /**
     * Unlike getInviteMembers, NONE members are also excluded, so [NONE, CLIENT_CALLING, SUCCESS]
     * yields only the CLIENT_CALLING member.
     */
    override fun getInviteUnJoinMembers(): List<InviteMember> {
        val members = InviteManager.getInviteMembers()
        val callingMembers = arrayListOf<InviteMember>()
        members?.forEach {
            // 过滤成功状态的成员
            if (it.status != Status.SUCCESS && it.status != Status.NONE) {
                callingMembers.add(InviteUtils.switchToInviteMember(it))
            }
        }
        return callingMembers
    }

    /**
     * SUCCESS members pass, so [NONE, CLIENT_CALLING, SUCCESS] yields the last two.
     */
    override fun getInvitedMembers(): List<InviteMember> {
        val members = InviteManager.getInviteMembers()
        val callingMembers = arrayListOf<InviteMember>()
        members?.forEach {
            // 过滤未邀请的成员
            if (it.status != Status.NONE) {
                callingMembers.add(InviteUtils.switchToInviteMember(it))
            }
        }
        return callingMembers
    }

    /**
     * Both tests must hold: a non-SUCCESS member with inMeeting true is left out, and only an
     * explicit false for inMeeting passes the check.
     */
    override fun getUnJoinMembers(): List<InviteMember> {
        val members = InviteManager.getInviteMembers()
        val callingMembers = arrayListOf<InviteMember>()
        members?.forEach {
            // 过滤未入会的成员
            if (it.status != Status.SUCCESS && it.inMeeting == false) {
                callingMembers.add(InviteUtils.switchToInviteMember(it))
            }
        }
        return callingMembers
    }

    /**
     * Each InviteMember is converted with mcuToMember rather than the switchToMembers used by
     * invite and syncUnJoinMembers, and the whole list goes to InviteManager in one call.
     */
    override fun hangup(members: List<InviteMember>) {
        val newMembers = arrayListOf<Member>().also { list ->
            members.forEach {
                list.add(InviteUtils.mcuToMember(it))
            }
        }
        InviteManager.hangup(newMembers)
    }

    override fun hangupAll() {
        InviteManager.hangupAll()
    }

    /**
     * Returns false without touching InviteManager until TangInterface reports the conference
     * created, so callers must retry after creation.
     */
    override fun initInviteService(): Boolean {
        if (TangInterface.isConferenceCreated) {
            return InviteManager.initInviteService()
        }
        return false
    }

    /**
     * An empty result from the conversion skips the call entirely, and the second argument is
     * always passed as null.
     */
    override fun invite(members: List<InviteMember>) {
        val inviteMembers = InviteUtils.switchToMembers(members)
        if (inviteMembers.isNotEmpty()) InviteManager.invite(inviteMembers, null)
    }

    /**
     * The listener lands in the interface-level list shared through IMeetingInviteProxy.
     */
    override fun register(callBack: InviteStatusChange) {
        IMeetingInviteProxy.addChangeListener(callBack)
    }

    override fun resetAll() {
        InviteManager.resetAll()
    }

    override fun syncUnJoinMembers(members: List<InviteMember>) {
        InviteManager.syncUnJoinMembers(InviteUtils.switchToMembers(members))
    }

    override fun unRegister(callBack: InviteStatusChange) {
        IMeetingInviteProxy.removeChangeListener(callBack)
    }

    /**
     * Reads the current Options, changes canInvitePhone from canInvitePstn, and writes the same
     * object back through updateOptions; other option fields keep their current values.
     */
    override fun updateInviteOptions(canInvitePstn: Boolean, canInviteMcu: Boolean) {
        val options: Options = InviteManager.getOptions()
        options.canInvitePhone = canInvitePstn
        InviteManager.updateOptions(options)
    }
}
