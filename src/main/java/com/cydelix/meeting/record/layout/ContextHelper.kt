/*
 * Abstract accessor that record-layout senders use to reach the meeting, video, desktop and
 * whiteboard services and to turn a meeting user into pool-message user info.
 */
package com.cydelix.meeting.record.layout

import com.cydelix.service.DesktopService
import com.cydelix.service.VideoService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.HostPoolMessage
import com.cydelix.service.meeting.MeetingService

abstract class ContextHelper {

    abstract fun getMeetingService(): MeetingService?

    abstract fun getVideoService(): VideoService

    abstract fun getDesktopService(): DesktopService?

    abstract fun getWhiteboardService(): WhiteboardService?

    abstract fun getUserInfo(user: GNetUser): HostPoolMessage.UserInfo

}
