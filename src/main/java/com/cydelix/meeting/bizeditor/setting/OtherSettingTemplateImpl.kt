/*
 * Answers meeting feature permission questions by reading the shared BizService configuration
 * objects on every call, so each answer follows whatever configuration BizService holds at that
 * moment. The class keeps no state of its own beyond the log tag. Fallbacks differ per method:
 * some answer true when configuration is absent, some false, and some return null so the caller
 * decides. Integer ability flags count as on only when they equal 1.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.MeetingInfoViewField

class OtherSettingTemplateImpl : OtherSettingInterface {

    companion object {
        private const val TAG = "OtherSettingTemplateImpl"
    }

    override fun enableHandUp(): Boolean {
        // When handsUpConfig or its flag is missing, raising hands stays allowed.
        val enableHandUp = BizService.handsUpConfig?.allowHandFun ?: true
        LogUtil.i(TAG, "enableHandUp $enableHandUp")
        return enableHandUp
    }

    override fun enableChangeRole(): Boolean {
        // miscConfig is read without a null check and has no fallback.
        val enableChangeRole = BizService.miscConfig.canChangeRole
        LogUtil.i(TAG, "enableChangeRole $enableChangeRole")
        return enableChangeRole
    }

    override fun enableHandUpList(): Boolean {
        val enableHandUpList = BizService.handsUpConfig?.allowViewHandsUp ?: true
        LogUtil.i(TAG, "enableHandUpList $enableHandUpList")
        return enableHandUpList
    }

    override fun enableVirtualBackground(): Boolean? {
        // True only when the value equals 1; null when abilitiesConfig or the field is missing.
        return BizService.abilitiesConfig?.virtualBackground?.equals(1)
    }

    override fun enableSubtitle(): Boolean? {
        return BizService.abilitiesConfig?.subtitle?.equals(1)
    }

    override fun canMeetingChat(): Boolean? {
        return BizService.abilitiesConfig?.canMeetingChat?.equals(1)
    }

    override fun canRoleChat(): Boolean? {
        // Unlike canMeetingChat, a missing config gives false, not null.
        return BizService.extraConfig?.canMeetingChat ?: false
    }

    override fun canMeetingInviteSpeak(): Boolean? {
        return BizService.abilitiesConfig?.canInviteSpeak?.equals(1)
    }

    /**
     * Title and time are shown only when listed in meetingViewFields; the third value is always
     * false.
     */
    override fun getMeetingInfoSetting(): MeetingInfoSetting = BizService.run {
        MeetingInfoSetting(
            miscConfig.meetingViewFields.contains(MeetingInfoViewField.TITLE),
            miscConfig.meetingViewFields.contains(MeetingInfoViewField.TIME),
            false
        )
    }

    override fun getChangeVoiceMode(): Int {
        // Any missing link in the chain gives mode 0.
        return BizService.confRulesConfig?.conferenceset?.voiceMode ?: 0
    }

    override fun canMuteAll(): Boolean? {
        // Null passes through with no fallback.
        return BizService.extraConfig?.canMuteAll
    }

    override fun canRoleInviteSpeak(): Boolean? {
        return BizService.extraConfig?.canInviteSpeak ?: false
    }

    override fun canOpenMeetingLive(): Boolean? {
        return BizService.extraConfig?.canOpenMeetingLive
    }

    override fun canRoleUseCloudDoc(): Boolean? {
        return BizService.extraConfig?.canUseCloudDoc ?: false
    }

    override fun canRoleUploadCloudDoc(): Boolean? {
        return BizService.extraConfig?.canUploadCloudDoc ?: false
    }

    override fun canRoleShareCloudDoc(): Boolean? {
        return BizService.extraConfig?.canShareCloudDoc ?: false
    }

    override fun canComment(): Boolean? {
        return BizService.extraConfig?.canComment
    }

    override fun canRecord(): Boolean? {
        return BizService.extraConfig?.canRecord
    }

    override fun canEndMeeting(): Boolean? {
        return BizService.extraConfig?.canEndMeeting
    }

    override fun canRoleFreeChat(): Boolean? {
        return BizService.extraConfig?.meetingChatPermissions ?: false
    }

    override fun changeVoice(): Boolean? = BizService.extraConfig?.changeVoice ?: false

    override fun cloudDocHealth(): Boolean? {
        // Comparing a nullable chain with 1 gives false when anything is missing, so this never
        // returns null.
        val cloudDocHealth = BizService.confRulesConfig?.conferenceset?.cloudDocHealth == 1
        LogUtil.i(TAG, "cloudDocHealth $cloudDocHealth")
        return cloudDocHealth
    }

    override fun needSendForceSync(): Boolean? {
        // takeIf turns false into null, so the result is true or null, never false; for example, a
        // false flag logs null.
        val needSendForceSync = BizService.abilitiesConfig?.needSendForceSync?.takeIf { it }
        LogUtil.i(TAG, "needSendForceSync -> $needSendForceSync")
        return needSendForceSync
    }

    override fun canFollowSync(): Boolean {
        // When the config or flag is missing, follow sync stays allowed.
        val canFollowSync = BizService.abilitiesConfig?.canFollowSync ?: true
        LogUtil.i(TAG, "canFollowSync -> $canFollowSync")
        return canFollowSync
    }

}
