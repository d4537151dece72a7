/*
 * Lets a receiver handle meeting-extension and coupon-change messages, and both callbacks do
 * nothing by default.
 */
package com.cydelix.message

interface CustomizedMessageListener : ICustomizedMessageReceiver {

    /**
     * 接收到延时
     */
    fun onExtendMeeting(meetingMessage: ExtendMeetingMessage?) {
    }

    /**
     * 房间币变更
     */
    fun onCouponsChanged(changMessage: CouponsChangMessage?) {
    }
}
