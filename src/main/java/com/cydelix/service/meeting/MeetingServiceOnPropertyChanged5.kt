/*
 * After a 5000 ms suspension, sets the disconnected and reconnecting flags, then reports not-ready
 * to every callback.
 */
package com.cydelix.service.meeting

import kotlinx.coroutines.delay

private suspend fun MeetingService.notifyDisconnected() {
    delay(5000)
    isDisconnected = true
    isReConnecting = true
    meetingServiceCallBackList.forEach {
        it.onMeetingReadyChanged(false)
    }
}
