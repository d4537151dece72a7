/*
 * Baseline answers for miscellaneous meeting features when neither training nor template rules
 * apply. Hand-up, the hand-up list, role change and follow-sync are always allowed, and every
 * meeting-info section is shown. Most permission switches return null so callers fall back to
 * their own logic. It is open so the training variant can override single answers.
 */
package com.cydelix.meeting.bizeditor.setting

open class OtherSettingDefaultImpl : OtherSettingInterface {

    override fun enableHandUp(): Boolean {
        return true
    }

    override fun enableHandUpList(): Boolean {
        return true
    }

    override fun canMeetingChat(): Boolean? {
        return null
    }

    override fun canRoleChat(): Boolean? {
        return null
    }

    override fun canRoleFreeChat(): Boolean? {
        return null
    }

    override fun enableChangeRole(): Boolean {
        return true
    }

    override fun canComment(): Boolean? {
        return null
    }

    override fun cloudDocHealth(): Boolean? {
        return null
    }

    /**
     * Builds a new instance on each call, so a caller mutating it cannot affect later results.
     */
    override fun getMeetingInfoSetting(): MeetingInfoSetting {
        return MeetingInfoSetting(true, true, true)
    }

    /**
     * Zero matches the default voice mode stated on the interface.
     */
    override fun getChangeVoiceMode(): Int {
        return 0
    }

    /**
     * Unlike the neighbouring switches this returns false rather than null, so voice changing is
     * explicitly off instead of left to caller logic.
     */
    override fun changeVoice(): Boolean? {
        return false
    }

    override fun canRecord(): Boolean? {
        return null
    }

    override fun canEndMeeting(): Boolean? {
        return null
    }

    override fun canOpenMeetingLive(): Boolean? {
        return null
    }

    override fun canMuteAll(): Boolean? {
        return null
    }

    override fun canRoleInviteSpeak(): Boolean? {
        return null
    }

    override fun canMeetingInviteSpeak(): Boolean? {
        return null
    }

    override fun canFollowSync(): Boolean {
        return true
    }

    override fun enableSubtitle(): Boolean? {
        return null
    }

    override fun needSendForceSync(): Boolean? {
        return null
    }

    override fun canRoleUploadCloudDoc(): Boolean? {
        return null

    }

    override fun canRoleUseCloudDoc(): Boolean? {
        return null

    }

    override fun canRoleShareCloudDoc(): Boolean? {
        return null

    }

    override fun enableVirtualBackground(): Boolean? {
        return null
    }
}
