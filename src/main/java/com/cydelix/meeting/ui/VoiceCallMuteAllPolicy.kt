/*
 * Decides to release mute-all only when voice call mode, self-master and all-muted all hold.
 */
package com.cydelix.meeting.ui

internal object VoiceCallMuteAllPolicy {
    fun shouldReleaseMuteAll(
        isVoiceCallMode: Boolean,
        isSelfMaster: Boolean,
        isAllMuted: Boolean
    ): Boolean {
        return isVoiceCallMode && isSelfMaster && isAllMuted
    }
}
