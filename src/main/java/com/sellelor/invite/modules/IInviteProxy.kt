package com.sellelor.invite.modules

import android.content.Intent
import com.sellelor.invite.model.MeetingInfo
import com.sellelor.invite.model.Member

/** What the invite module asks of the meeting: its state, its users and the calls it places. */
interface IInviteProxy {

    fun initInviteService()

    fun getMeetingInfo(): MeetingInfo

    fun allowUserFromWaitingRoom(userIds: MutableList<Long>): Boolean

    /** The waiting-room user id of the ums user, 0 when that user does not wait. */
    fun checkUserInWaitingRoom(umsUserId: Long): Long

    fun getInviteMembers(): List<Member>?

    fun isInviteeInMeeting(invitee: Member): Boolean

    fun invitePhones(name: String, phone: String)

    fun cancelInvitePhones(phone: String)

    fun sendInviteChatMessage(
        confId: Int,
        pcode: String,
        toUserIdList: MutableList<Long>,
        fromUserId: Int?,
        fromUserName: String?,
        fromUserAvatarUrl: String?,
    )

    fun getPstnLimit(): Int

    fun getSelfName(): String

    fun isSameMeeting(pcode: String): Boolean

    fun joinMeetingByInvite(isHost: Boolean, pCode: String, callback: (success: Boolean, errorMsg: String) -> Unit)

    fun quickInvite()

    suspend fun getConferenceStatusByConferenceId(conferenceId: String): Int

    fun isConferenceCreated(): Boolean

    fun formatPhoneNum(phone: String): String?

    fun inviteHardware(ipString: String)

    fun getMeetingIntent(): Intent?
}
