/*
 * Popup confirm handler that performs check-in through the meeting control view model.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

class CheckInConfirmListener(private val activity: InMeetingActivity) : OnConfirmListener {

    override fun onConfirm() {
        activity.meetingControlViewModel.checkIn()
    }
}
