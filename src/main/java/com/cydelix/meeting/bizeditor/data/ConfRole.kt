/*
 * Holds one conference role's settings as an immutable data class: a required roleId, and nullable
 * Boolean, Int or nested-object values for every other setting.
 */
package com.cydelix.meeting.bizeditor.data

/**
 * Omitted constructor arguments default to 1 for enableRecord and to 0 for meetingChatPermissions,
 * canManageWaitingRoom, changeVoice and shadowUserOpen; every other parameter must be passed, even
 * if null.
 */
data class ConfRole(
    val roleId: Long,
    val roleName: String?,  //角色名称
    val managerType: Int?,
    val canEndMeeting: Boolean?,
    val attendeeListRule: AttendeeListRule?,
    val audioVideo: AudioVideo?,
    val handsup: HandsUp?,
    val share: Share?,
    val canMuteAll: Int?,
    val comments: Comments?,
    val isSynchronized: Boolean?,
    val roleSet: RoleSet?,
    val enableRecord: Int? = 1,       // 录制 是否开启  给了初始值
    val canOpenMeetingLive: Int?,
    val canInviteSpeak: Int?,
    val canMeetingChat: Int?,
    val cloudDoc: Int?,
    val cloudDocCanView: Int?,
    val cloudDocCanUpload: Int?,
    val cloudDocCanShare: Int?,
    val meetingChatPermissions: Int? = 0,
    val canManageWaitingRoom: Int? = 0,
    val changeVoice: Int?  = 0,
    val shadowUserOpen: Int? = 0
)
