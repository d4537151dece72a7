/*
 * Converts invite members between the Member model and the InviteMember bean, in both directions,
 * one at a time or as lists. Each public method copies the nine fields in the same positional
 * order. Only the type and status go through the private enum mappers, which match constants by
 * name. A null enum, or a constant a mapper does not list, becomes null on the other side; every
 * other field passes through unchanged.
 */
package com.sellelor.onemeeting.util

import com.sellelor.invite.constant.Status
import com.sellelor.invite.constant.Type
import com.sellelor.invite.model.Member
import com.cydelix.meeting.invite.bean.InviteMember
import com.cydelix.meeting.invite.bean.InviteStatus
import com.cydelix.meeting.invite.bean.InviteType

object InviteUtils {

    private const val TAG = "InviteUtils"

    /**
     * Maps by name, so Status.BUSY gives InviteStatus.BUSY. A null argument returns null at once,
     * and any Status constant missing from the branches falls to else and also yields null.
     */
    private fun switchToInviteStatus(status: Status?): InviteStatus? {
        status ?: return null
        return when (status) {
            Status.NONE -> InviteStatus.NONE
            Status.CLIENT_CALLING -> InviteStatus.CLIENT_CALLING
            Status.PHONE_CALLING -> InviteStatus.PHONE_CALLING
            Status.HANGUP -> InviteStatus.HANGUP
            Status.REJECT -> InviteStatus.REJECT
            Status.ACCEPT -> InviteStatus.ACCEPT
            Status.BUSY -> InviteStatus.BUSY
            Status.OVERTIME -> InviteStatus.OVERTIME
            Status.SUCCESS -> InviteStatus.SUCCESS
            else -> null
        }
    }

    /**
     * Uses the same rule for types: Type.ROOM gives InviteType.ROOM, while null or an unlisted
     * constant gives null.
     */
    private fun switchToInviteType(type: Type?): InviteType? {
        type ?: return null
        return when (type) {
            Type.BUSINESS -> InviteType.BUSINESS
            Type.PERSONAL -> InviteType.PERSONAL
            Type.PHONE -> InviteType.PHONE
            Type.ROOM -> InviteType.ROOM
            Type.HARDWARE -> InviteType.HARDWARE
            else -> null
        }
    }

    /**
     * Reverses switchToInviteStatus; both tables must list the same constants, or a status will
     * not survive a round trip.
     */
    private fun switchToStatus(status: InviteStatus?): Status? {
        status ?: return null
        return when (status) {
            InviteStatus.NONE -> Status.NONE
            InviteStatus.CLIENT_CALLING -> Status.CLIENT_CALLING
            InviteStatus.PHONE_CALLING -> Status.PHONE_CALLING
            InviteStatus.HANGUP -> Status.HANGUP
            InviteStatus.REJECT -> Status.REJECT
            InviteStatus.ACCEPT -> Status.ACCEPT
            InviteStatus.BUSY -> Status.BUSY
            InviteStatus.OVERTIME -> Status.OVERTIME
            InviteStatus.SUCCESS -> Status.SUCCESS
            else -> null
        }
    }

    /**
     * Reverses switchToInviteType; keep both type tables in step for the same round-trip reason.
     */
    private fun switchToType(type: InviteType?): Type? {
        type ?: return null
        return when (type) {
            InviteType.BUSINESS -> Type.BUSINESS
            InviteType.PERSONAL -> Type.PERSONAL
            InviteType.PHONE -> Type.PHONE
            InviteType.ROOM -> Type.ROOM
            InviteType.HARDWARE -> Type.HARDWARE
            else -> null
        }
    }

    /**
     * Arguments are positional, so their order must match the Member constructor: id, name,
     * mobile, address, type, status, image path, then the two room flags.
     */
    fun mcuToMember(member: InviteMember): Member {
        return Member(
            member.userId,
            member.name,
            member.mobile,
            member.address,
            switchToType(member.inviteType),
            switchToStatus(member.status),
            member.imagePath,
            member.inWaitRoom,
            member.inMeeting
        )
    }

    /**
     * Mirrors mcuToMember. The list version below repeats this constructor call inline instead of
     * calling it, so a field change must be made in both places.
     */
    fun switchToInviteMember(member: Member): InviteMember {
        return InviteMember(
            member.userId,
            member.name,
            member.mobile,
            member.address,
            switchToInviteType(member.inviteType),
            switchToInviteStatus(member.status),
            member.imagePath,
            member.inWaitRoom,
            member.inMeeting
        )
    }

    fun switchToInviteMembers(members: List<Member>): List<InviteMember> {
        val inviteMembers = mutableListOf<InviteMember>()
        members.forEach { member ->
            member?.let {
                inviteMembers.add(
                    InviteMember(
                        member.userId,
                        member.name,
                        member.mobile,
                        member.address,
                        switchToInviteType(member.inviteType),
                        switchToInviteStatus(member.status),
                        member.imagePath,
                        member.inWaitRoom,
                        member.inMeeting
                    )
                )
            }
        }
        return inviteMembers
    }

    /**
     * Applies the mcuToMember mapping to each element in order, so output index i comes from input
     * index i; an empty input gives an empty list.
     */
    fun switchToMembers(members: List<InviteMember>): List<Member> {
        val list = mutableListOf<Member>()
        members.forEach {
            list.add(
                Member(
                    it.userId,
                    it.name,
                    it.mobile,
                    it.address,
                    switchToType(it.inviteType),
                    switchToStatus(it.status),
                    it.imagePath,
                    it.inWaitRoom,
                    it.inMeeting
                )
            )
        }
        return list
    }
}
