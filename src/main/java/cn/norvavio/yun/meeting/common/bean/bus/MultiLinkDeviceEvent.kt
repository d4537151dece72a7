/*
 * Builds string-keyed events and posts them on EventBusHelper's default bus, carrying a single
 * string as data. Each helper creates a new event, sets its name and data, then posts it. Null
 * input makes a helper post nothing.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import androidx.annotation.StringDef
import cn.norvavio.yun.meetingbase.event.EventBusHelper

class MultiLinkDeviceEvent {
    companion object {
        const val LINK_USER_RTC_ON = "link_user_rtc_on"
        const val OPEN_CAMERA = "open_camera"
        const val OPEN_MICRO = "open_micro"
        const val OPEN_AUDIO = "open_audio"


        /**
         * The argument is expected to be one of the RtcOperaType values; a null argument means no
         * event is posted.
         */
        fun onLinkUserRtcOn(@RtcOperaType operatType: String?) {
            operatType?.let {
                val event = MultiLinkDeviceEvent()
                event.event = LINK_USER_RTC_ON
                event.data = operatType
                EventBusHelper.getDefault().post(event)
            }
        }


        /**
         * Posts under a literal event name that has no constant here, so subscribers must match
         * the string exactly.
         */
        fun sendNotificationLeaveMeeting(userId: String?) {
            userId?.let {
                val event = MultiLinkDeviceEvent()
                event.event = "device.user.leave.meeting"
                event.data = userId
                EventBusHelper.getDefault().post(event)
            }
        }


        /**
         * The annotation limits callers of onLinkUserRtcOn to the three open constants at lint
         * time.
         */
        @StringDef(OPEN_CAMERA, OPEN_MICRO, OPEN_AUDIO)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class RtcOperaType
    }


    //事件信息
    var event: String = ""
        internal set

    var data: String? = null
        internal set

    override fun toString(): String {
        return "MultiLinkDeviceEvent(event='$event', data=$data)"
    }
}
