/*
 * Supplies the meeting manager from the TangService singleton, reading it afresh on each
 * invocation.
 */
package com.cydelix.service.meeting

import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService

private object MeetingServiceMeetingManager : () -> MeetingManager {
    override fun invoke(): MeetingManager {
        return TangService.getInstance().meetingManager
    }
}
