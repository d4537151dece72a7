package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool

import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

/**
 * The microphone button while the local microphone is off: it shows "applying" while the local
 * user's request to speak waits for the host, otherwise the muted microphone.
 */
class MeetingSpeakApplyTool {
    companion object {
        private const val TAG = "MeetingSpeakApplyTool"

        /** The pad bottom bar; the other types are phone layouts. */
        const val TYPE_PAD = 1

        private fun isApplying(): Boolean =
            DataEngine.dataHelper.localApplySpeakStatus == ApplySpeakStatusBus.APPLYING

        /**
         * Gives the button's text, icon and alpha for the off state to [setRes]; returns true when
         * the plain muted state is shown, for which the callers show the mute tip.
         */
        @JvmStatic
        fun setLocalMicroPhoneBtnRes(type: Int, alpha: Float, setRes: (Int, Int, Float) -> Unit): Boolean {
            val icon = if (type == TYPE_PAD) R.drawable.meetingsdk_icon_microphone_close_pre_pad
            else R.drawable.meetingsdk_icon_book_micro_mute
            if (isApplying()) {
                setRes(R.string.meetingsdk_speak_applying, icon, alpha * 0.5f)
                return false
            }
            setRes(R.string.meetingsdk_index_micro, icon, alpha)
            return true
        }

        /**
         * A click on the microphone while the request to speak is pending only says so; returns
         * true when the click is used up here.
         */
        @JvmStatic
        fun speakApplyCurrentStateIntercepted(engine: IMeetingEngine?): Boolean {
            if (engine == null || !isApplying()) return false
            LogUtil.d(TAG, "speak apply pending, mic click intercepted")
            ToastUtil.showCenterToast(R.string.meetingsdk_speak_applying_wait)
            return true
        }
    }
}
