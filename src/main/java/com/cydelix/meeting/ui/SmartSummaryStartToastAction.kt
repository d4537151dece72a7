/*
 * Suspends for two seconds, then toasts the smart summary start message; cancelling the coroutine
 * during the delay means no toast appears.
 */
package com.cydelix.meeting.ui

import com.cydelix.tangmeeting.AppResources
import kotlinx.coroutines.delay

class SmartSummaryStartToastAction(private val activity: InMeetingActivity) {
    suspend operator fun invoke() {
        delay(2000)
        val content =
            activity.getString(AppResources.string.gnet_tool_smart_summary_start_toast)
        activity.showToast(content)
    }
}
