/*
 * Two-argument callback that switches to meeting voice, passing false, only when the item is
 * unmuted and its audio status is NONE; all other inputs do nothing.
 */
package com.cydelix.meeting.ui

import com.cydelix.service.bean.GNetUser

class AudioItemHandledAction(private val activity: InMeetingActivity) :
    Function2<Boolean, Long, Unit> {

    override fun invoke(isMute: Boolean, audioStatus: Long) {
        if (!isMute && audioStatus == GNetUser.AudioStatus.NONE) {
            // 无音频状态时,选择会议语音
            activity.baseAudioViewDelegate.selectMeetingVoice(false)
        }
    }
}
