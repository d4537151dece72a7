package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

/**
 * The meeting rule "members join with the camera on" (need_open_video): while it is set, a click
 * that would close a camera is consumed and the rule is shown instead.
 */
class JoinMeetingOpenCameraTool {
    companion object {
        private const val TAG = "JoinMeetingOpenCameraTool"

        private fun intercept(cameraOpen: Boolean): Boolean {
            if (!cameraOpen || !DataEngine.dataHelper.isOpenCameraJoinMeeting()) return false
            LogUtil.i(TAG, "camera must stay on in this meeting")
            ToastUtil.showCenterToast(R.string.meetingsdk_must_turn_on_camera_tip)
            return true
        }

        /** The local camera button; true when the click was consumed. */
        fun forceOpenCameraIntercepted(engine: IMeetingEngine?): Boolean =
            intercept(engine?.meetingVM?.isCameraOpen() ?: false)

        /** The host closing another member's camera; true when the click was consumed. */
        fun forceOpenCameraInterceptedNotLocalUser(engine: IMeetingEngine?, combUser: CombUser?): Boolean =
            combUser != null && intercept(true)
    }
}
