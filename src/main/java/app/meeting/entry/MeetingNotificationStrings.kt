package app.meeting.entry

import cn.norvavio.yun.meetingsdk.R

/** Channel names of the meeting SDK's foreground-service notifications (string resource ids). */
object MeetingNotificationStrings {
    @JvmField val rtcServiceNotification = R.string.meetingsdk_rtc_service_notification
    @JvmField val screenCaptureNotification = R.string.meetingsdk_screen_capture_service_notification
}
