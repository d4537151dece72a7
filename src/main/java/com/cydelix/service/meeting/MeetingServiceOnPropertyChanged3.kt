/*
 * Tells each registered meeting callback, in list order, that reconnection happened.
 */
package com.cydelix.service.meeting

private fun MeetingService.notifyReconnected() {
    meetingServiceCallBackList.forEach {
        it.onReconnected()
    }
}
