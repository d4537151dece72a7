/*
 * Suspends for 300 ms, then asks the tips delegate to show the video annotation tip.
 */
package com.cydelix.meeting.ui

import kotlinx.coroutines.delay

class VideoAnnotationTipAction(private val activity: InMeetingActivity) {
    suspend operator fun invoke() {
        // 延迟弹出画面标注Tips
        delay(300)
        activity.tipsViewDelegate.showVideoAnnotationTip()
    }
}
