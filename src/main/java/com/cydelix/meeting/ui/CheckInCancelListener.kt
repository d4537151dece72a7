/*
 * Popup cancel handler that declines check-in through the meeting control view model.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

class CheckInCancelListener(private val activity: InMeetingActivity) : OnCancelListener {

    override fun onCancel() {
        activity.meetingControlViewModel.denyCheckIn()
    }
}
