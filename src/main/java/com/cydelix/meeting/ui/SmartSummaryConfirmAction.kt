/*
 * No-argument callback that asks the activity to show the smart summary switch confirmation
 * dialog.
 */
package com.cydelix.meeting.ui

class SmartSummaryConfirmAction(private val activity: InMeetingActivity) : Function0<Unit> {

    override fun invoke() {
        activity.handShowSwitchSmartSummaryConfirmDialog()
    }
}
