/*
 * Bus message for device-switch tasks, carrying a serializable RtcCrtTaskModel as its data. The
 * field what picks the device through the four TaskMode int constants, while the string constants
 * are event names. obtain returns a bus with an empty model already attached, so callers can fill
 * in model fields without a null check.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import androidx.annotation.IntDef
import java.io.Serializable

class RtcCrtTaskBus(eventName: String?) :
    NotifyBeanBus<RtcCrtTaskBus.RtcCrtTaskModel>(eventName) {

    constructor() : this("")

    class RtcCrtTaskModel : Serializable {
        // Holds one of the four TASK_SWITCH_* int constants; it is 0 until set.
        @TaskMode
        var what = 0
            internal set
        var open = false
            internal set
        var isNeedCheckLocalDevice: Boolean = false
            internal set

        //---------------------音频会议中使用
        var isNeedOpenMic = false
            internal set
        var isNeedOpenSpeaker = false
            internal set
        // ---------------------音频会议中使用

        var isForcedOpera = false
            internal set // 是否是强行设备控制
        var senderUserId: String? = ""
            internal set
        var senderWpsUserId: Long? = -1L
            internal set
        var senderMeetingRoomId: Long? = -1L
            internal set
        var requestId: String? = ""
            internal set
        var needAlert: Boolean? = false
            internal set

        // 组合用户唯一键, 存在则返回wps_user_id, 其次是ms_room_id
        val combUserUniqueKey: Long?
            get() = if ((senderWpsUserId ?: 0L) > 0) {
                // Picks senderWpsUserId if it is positive, else senderMeetingRoomId if that is
                // positive, else 0; nulls count as 0. Example: a wps id of -1 and a room id of 42
                // give 42, and both at -1 give 0.
                senderWpsUserId
            } else if ((senderMeetingRoomId ?: 0L) > 0) {
                senderMeetingRoomId
            } else 0L

        override fun toString(): String {
            return "RtcCrtTaskModel(what=$what, open=$open, isNeedCheckLocalDevice=$isNeedCheckLocalDevice, isNeedOpenMic=$isNeedOpenMic, isNeedOpenSpeaker=$isNeedOpenSpeaker, isForcedOpera=$isForcedOpera, senderUserId=$senderUserId, senderWpsUserId=$senderWpsUserId, senderMeetingRoomId=$senderMeetingRoomId, requestId=$requestId, needAlert=$needAlert, combUserUniqueKey=$combUserUniqueKey)"
        }

    }


    companion object {
        const val TASK_SWITCH_AUDIO = 1 // 音视频会议 -- 音频
        const val TASK_SWITCH_MIC = 2 // 音频会议 -- 麦克风
        const val TASK_SWITCH_SPEAKER = 3 // 音频会议 -- 扬声器
        const val TASK_SWITCH_CAMERA = 4 // 摄像头
        const val TASK_SWITCH_DEVICE = "switch.device.off_on" // 设备开关rtc模块执行变更
        const val TASK_RESPONSE_TO_SERVER = "response.switch.device" // 设备开关 -- 操作状态回调复用前端通道
        const val TASK_HANDLE_RTC_RESPONSE = "handle.rtc.response" // rtc 其它模式回调复用前端通道

        @IntDef(
            TASK_SWITCH_AUDIO,
            TASK_SWITCH_MIC,
            TASK_SWITCH_SPEAKER,
            TASK_SWITCH_CAMERA
        )
        /**
         * SOURCE retention means the annotation is only checked at build time and is not kept in
         * the compiled class.
         */
        @Retention(
            AnnotationRetention.SOURCE
        )
        annotation class TaskMode

        /**
         * Each call returns a new bus with an empty event name and a fresh default model.
         */
        fun obtain(): RtcCrtTaskBus {
            val rtcCrtTaskBus = RtcCrtTaskBus()
            rtcCrtTaskBus.data = RtcCrtTaskModel()
            return rtcCrtTaskBus
        }
    }
}
