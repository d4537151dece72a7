/*
 * After a 300 ms suspension, picks which AI subtitle tip to show. If auto-on is configured, it
 * turns subtitles on and may offer a tip that opens the subtitle settings screen. Otherwise, if
 * enabling is allowed, it may offer a tip whose action turns subtitles on.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.aisubtitle.AISubtitleSettingActivity
import com.cydelix.service.ConfigService
import kotlinx.coroutines.delay

class AISubtitleTipAction(private val activity: InMeetingActivity) {
    suspend operator fun invoke() {
        delay(300)
        if (ConfigService.isAISubtitleAutoOn()) {
            LogUtil.i("InMeetingActivity", "isAISubtitleAutoOn")
            activity.handleAISubtitle()
            if (activity.aiSubtitleViewModel.isShowSettingTip()) {
                activity.tipsViewDelegate.showOpenAISubtitleTip(true) {
                    AISubtitleSettingActivity.start(activity)
                }
            }
        } else if (ConfigService.canEnableAISubtitles()) {
            if (activity.aiSubtitleViewModel.isShowEnableTip()) {
                // The count is raised before the tip appears, so every display is counted, whether
                // or not the user taps it.
                activity.aiSubtitleViewModel.plusEnableTipTimes()
                activity.tipsViewDelegate.showOpenAISubtitleTip(false) {
                    activity.handleAISubtitle()
                }
            }
        }
    }
}
