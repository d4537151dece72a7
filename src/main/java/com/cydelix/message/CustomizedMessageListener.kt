package com.cydelix.message

/**
 * Both callbacks default to no-ops, so subclasses override only the events they handle.
 */
open class CustomizedMessageListener : ICustomizedMessageReceiver {

    /**
     * 接收到延时
     */
    open fun onExtendMeeting(meetingMessage: ExtendMeetingMessage?) {
    }

    /**
     * 房间币变更
     */
    open fun onCouponsChanged(changMessage: CouponsChangMessage?) {
    }
}
