/*
 * Carries screen-cast status as a bus event: ScreenCastStatusBus wraps a serializable
 * ScreenCastStatus payload under an event name handed to NotifyBeanBus, and the companion holds
 * the video-info, start and stop event names. The payload's setters are internal, so code outside
 * the module only reads it; it is filled through one of three secondary constructors, each setting
 * a different subset of fields.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import java.io.Serializable

class ScreenCastStatusBus(eventName: String? = "") :
    NotifyBeanBus<ScreenCastStatusBus.ScreenCastStatus>(eventName) {
    class ScreenCastStatus() : Serializable {
        var remoteDeviceName = ""
            internal set
        var remoteDeviceIP = ""
            internal set
        /**
         * -1 means not set; no constructor assigns the status, so it stays -1 unless module code
         * sets it.
         */
        var remoteDeviceStatus = -1
            internal set
        var remoteDeviceType = -1
            internal set
        var videoWidth = -1
            internal set
        var videoHeight = -1
            internal set

        /**
         * Takes IP before name, the reverse of field order; type and status stay -1.
         */
        constructor(remoteDeviceIP: String, remoteDeviceName: String, videoWidth: Int, videoHeight: Int):this(){
            this.remoteDeviceName = remoteDeviceName
            this.remoteDeviceIP = remoteDeviceIP
            this.videoWidth = videoWidth
            this.videoHeight = videoHeight
        }

        /**
         * Video width and height stay -1 with this constructor.
         */
        constructor(remoteDeviceIP: String, remoteDeviceName: String, remoteDeviceType: Int):this(){
            this.remoteDeviceName = remoteDeviceName
            this.remoteDeviceIP = remoteDeviceIP
            this.remoteDeviceType = remoteDeviceType
        }

        /**
         * Sets identity only, so all four numeric fields stay -1.
         */
        constructor(remoteDeviceIP: String, remoteDeviceName: String):this(){
            this.remoteDeviceName = remoteDeviceName
            this.remoteDeviceIP = remoteDeviceIP
        }

        override fun toString(): String {
            return "ScreenCastStatus(remoteDeviceName='$remoteDeviceName', remoteDeviceIP='$remoteDeviceIP', " +
                    "remoteDeviceStatus=$remoteDeviceStatus, remoteDeviceType=$remoteDeviceType, videoWidth=$videoWidth, videoHeight=$videoHeight)"
        }
    }


    companion object {
        const val TAG = "ScreenCastStatusBus"

        const val VIDEO_INFO_CHANGED = "video_info_changed"
        const val START_CAST_SCREEN = "start_cast_screen"
        const val STOP_CAST_SCREEN = "stop_cast_screen"

    }
}
