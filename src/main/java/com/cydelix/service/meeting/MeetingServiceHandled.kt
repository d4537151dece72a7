package com.cydelix.service.meeting

import com.tang.meetingsdk.QuitReason

/**
 * 会议退出
 * @property service MeetingService
 * @property reason QuitReason
 */
private class MeetingServiceHandled(
    val service: MeetingService,
    val reason: QuitReason
) : () -> Unit {
    /**
     * Meeting resources are released before finishMeeting is called with the quit reason.
     */
    override fun invoke() {
        service.releaseMeetingResource()
        service.finishMeeting(reason)
    }
}
