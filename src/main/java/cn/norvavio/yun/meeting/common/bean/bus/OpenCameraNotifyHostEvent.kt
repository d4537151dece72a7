/*
 * Posts camera notices meant for the host on the default event bus. Each static notify method logs
 * a line, builds a fresh OpenCameraNotifyHostEvent with event set to one of the string constants,
 * and posts it. For a failed camera open, the user id also goes into data. The setters are
 * internal, so code outside the module can read event and data but cannot set them.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import androidx.annotation.StringDef
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.event.EventBusHelper

class OpenCameraNotifyHostEvent {

    // 事件数据
    var data: String? = null
        internal set
    // 事件类型
    var event: String = ""
        internal set

    companion object {
        const val TAG = "OpenCameraNotifyHostEvent"

        const val OPEN_CAMERA_FAILED = "open_camera_failed"

        // 推流数量达到最大值
        const val STREAM_NUM_REACH_MAX = "stream_num_reach_max"

        // 推流数量达到最大值后的确认
        const val STREAM_NUM_REACH_MAX_CONFIRM = "stream_num_reach_max_confirm"

        @Retention(AnnotationRetention.RUNTIME)
        @StringDef(
            OPEN_CAMERA_FAILED,
            STREAM_NUM_REACH_MAX_CONFIRM
        )
        annotation class HostOperaType

        fun notifyHostMaxStream() {
            LogUtil.i(TAG, "notifyHostMaxStream()")
            EventBusHelper.getDefault().post(OpenCameraNotifyHostEvent().apply {
                event = STREAM_NUM_REACH_MAX
            })
        }

        fun notifyHostMaxStreamConfirm()
        {
            LogUtil.i(TAG, "notifyHostMaxStreamConfirm()")
            EventBusHelper.getDefault().post(OpenCameraNotifyHostEvent().apply {
                event = STREAM_NUM_REACH_MAX_CONFIRM
            })
        }

        fun notifyHostMemberOpenCameraFailed(userId: String?) {
            // A null user id returns early, so nothing is logged and nothing is posted.
            userId ?: return
            LogUtil.i(TAG, "notifyHostMemberOpenCameraFailed : $userId")
            EventBusHelper.getDefault().post(OpenCameraNotifyHostEvent().apply {
                event = OPEN_CAMERA_FAILED
                data = userId
            })
        }
    }

    override fun toString(): String {
        return "OpenCameraNotifyHostEvent(event='$event', data=$data)"
    }

}
