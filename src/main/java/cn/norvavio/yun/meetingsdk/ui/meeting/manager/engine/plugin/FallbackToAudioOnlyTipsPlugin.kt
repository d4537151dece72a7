/*
 * Turns RTC callbacks about video falling back to audio only, or recovering, into one toast event
 * on the meeting engine. Both the remote and the local callback go through
 * showFallbackToAudioOnlyToast. That method wraps the uid, the display name and the
 * fallback-or-recover flag in a NotifyToastAudioStatus and posts it under
 * NOTIFY_TOAST_AUDIO_FALLBACK_OR_RECOVER. The adapter that receives the callbacks is handed out by
 * getKSRtcCallBackAdapter.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

class FallbackToAudioOnlyTipsPlugin(
    activity: FragmentActivity?,
    engine: IMeetingEngine?,
    meetingMainView: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?
) : MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback), IMeetingRtcCtrlCallBack {
    companion object {
        private const val TAG = "FallbackToAudioOnlyTips"
        /**
         * Event id that listeners on the engine match to receive the NotifyToastAudioStatus
         * payload.
         */
        const val NOTIFY_TOAST_AUDIO_FALLBACK_OR_RECOVER = 10089
    }

    private val rtcCallbackAdapter = object : KSRTCCallBackAdapter() {

        override fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {
            super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover)
            // A toast is shown only when the uid resolves to a known meeting user with a non-null
            // name; otherwise the callback is dropped silently.
            DataEngine.dataHelper.getUserWithAgoraUserID(uid)?.let { meetingUserBase ->
                meetingUserBase.name?.let { name -> showFallbackToAudioOnlyToast(uid, name, isFallbackOrRecover) }
            }
        }

        override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
            super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover)
            // The local stream is reported with uid 0 and the localized "you" string as its name.
            showFallbackToAudioOnlyToast(0, AppUtil.getString(R.string.meetingsdk_you), isFallbackOrRecover)
        }
    }

    private fun showFallbackToAudioOnlyToast(uid: Int, name: String, isFallbackOrRecover: Boolean) {
        LogUtil.d(TAG, "showFallbackToAudioOnlyToast with $name by isFallbackOrRecover=$isFallbackOrRecover")
        // Nothing is posted when mEngine is null.
        mEngine?.notifyEvent(NOTIFY_TOAST_AUDIO_FALLBACK_OR_RECOVER, NotifyToastAudioStatus(uid, name, isFallbackOrRecover))
    }

    override fun getKSRtcCallBackAdapter(): KSRTCCallBackAdapter {
        return rtcCallbackAdapter
    }
}
