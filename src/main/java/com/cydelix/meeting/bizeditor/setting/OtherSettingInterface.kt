/*
 * Contract for the non-audio/video meeting features that EditorSettingService resolves to a
 * default, training or template implementation. A nullable result of null means there is no
 * configuration, so callers keep their existing behaviour. The non-null switches, the voice mode
 * and the meeting-info setting must always give an answer.
 */
package com.cydelix.meeting.bizeditor.setting

/**
 * MeetingInfoSetting is mutable, so whether an implementation returns a fresh or a shared object
 * decides whether one caller's edits are seen by others; the default builds a new one on each
 * call.
 */
interface OtherSettingInterface {
    /**
     * 举手按钮
     */
    fun enableHandUp(): Boolean

    /**
     * 举手列表
     */
    fun enableHandUpList(): Boolean

    /**
     * 会议聊天开关
     */
    fun canMeetingChat(): Boolean?

    /**
     * 角色聊天开关
     */
    fun canRoleChat(): Boolean?

    /**
     * 角色自由交流聊天
     */
    fun canRoleFreeChat(): Boolean?

    /**
     * 是否修改角色
     */
    fun enableChangeRole(): Boolean

    /**
     * 文档批注开关
     */
    fun canComment(): Boolean?

    /**
     * 云文档健康
     */
    fun cloudDocHealth(): Boolean?

    /**
     * 会议信息设置
     */
    fun getMeetingInfoSetting(): MeetingInfoSetting

    /**
     * 语音模式，默认是0
     */
    fun getChangeVoiceMode(): Int

    /**
     * 特殊语音
     */
    fun changeVoice(): Boolean?

    /**
     * 云录制开关
     */
    fun canRecord(): Boolean?

    /**
     * 结束会议按钮
     */
    fun canEndMeeting(): Boolean?

    /**
     * 会议直播开关
     */
    fun canOpenMeetingLive(): Boolean?

    /**
     * 全体静音按钮
     */
    fun canMuteAll(): Boolean?

    /**
     * 是否开启角色邀请
     */
    fun canRoleInviteSpeak(): Boolean?

    /**
     * 会议邀请发言
     */
    fun canMeetingInviteSpeak(): Boolean?

    /**
     * 是否显示跟随主讲按钮
     */
    fun canFollowSync(): Boolean

    /**
     * 是否显示实时字幕配置
     */
    fun enableSubtitle(): Boolean?

    /**
     * 是否必须主动发起跟随主讲
     */
    fun needSendForceSync(): Boolean?

    /**
     * 是否允许角色上传文件到企业云盘
     */
    fun canRoleUploadCloudDoc(): Boolean?

    /**
     * 是否允许角色使用企业云盘文档
     */
    fun canRoleUseCloudDoc(): Boolean?

    /**
     * 是否允许角色共享云盘文档
     */
    fun canRoleShareCloudDoc(): Boolean?

    /**
     * 虚拟背景
     */
    fun enableVirtualBackground(): Boolean?

}
