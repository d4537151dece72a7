/*
 * Runs a group chat call inside a meeting engine and reacts to the call's accept, refuse and end
 * events. On creation it starts a call-status observer, sets an audio-device listener that copies
 * the active device into the meeting view model as an audio route, and registers for event-bus
 * events. Accept and refuse taps are sent through the chat-call websocket client. The server's
 * answers then come back as bus events, which show a toast and leave the meeting. After an
 * accepted invite, the call is first handed to ChatCallManager with fixed device settings.
 * onDestroy clears the listener and the bus registration, then drops the engine.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import chatcall.ChatCallStatusViewModel

import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.chatcall.notification.AudioManagerHelper
import cn.norvavio.yun.meetingsdk.chatcall.util.AudioConstantUtil
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe

class MEGroupChatCallPlugin(
    activity: FragmentActivity?,
    engine: IMeetingEngine?,
    meetingMainView: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?
) : MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback), IMEChatCallPlugin {

    /**
     * 是否已接受群聊呼叫邀请
     */
    private var hasAcceptedGroupInvite: Boolean? = false

    companion object {
        const val TAG = "MEGroupChatCallPlugin"

        //拒绝原因：非会议成员拒绝加入会议
        const val NEGATIVE_DENY_CALL_REASON = 1005
    }

    /**
     * Looked up through ChatCallManager on every call, so a null at any link turns accept and
     * refuse into silent no-ops.
     */
    private fun getMWebSocketCtrlProxy(): IMeetingWSSCtrl? {
        return ChatCallManager.instance.chatService?.service?.webSocketClient
    }

    /**
     * The status observer needs mEngine.activity, so it is skipped if the engine is not yet set;
     * the bus registration here is paired with the unregister in onDestroy.
     */
    override fun onCreate() {
        observeChatCallStatusData()
        listenerSystemDeviceChange()
        EventBusHelper.getDefault().register(this)
    }

    override fun onCreateViewed() {
        super.onCreateViewed()
        observeData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioManagerHelper.instance.audioDeviceListener = null
        EventBusHelper.getDefault().unregister(this)
        // Nulling the engine last means a device callback that still arrives returns early at the
        // meetingVM lookup.
        mEngine = null
    }

    override fun onClickAccept() {
        Log.i(TAG, "onClickAccept()")
        // isFastClick comes from the base class and debounces repeated taps; a suppressed tap
        // sends nothing.
        if (isFastClick) return
        getMWebSocketCtrlProxy()?.acceptGroupCall()
    }

    override fun onClickRefuse() {
        Log.i(TAG, "onClickRefuse()")
        if (isFastClick) return
        // The refusal toast is shown locally before the server is told, using reason 1005.
        positiveCloseReasonToast(NEGATIVE_DENY_CALL_REASON)
        getMWebSocketCtrlProxy()?.refuseGroupCall()
    }

    private fun listenerSystemDeviceChange() {
        AudioManagerHelper.instance.setOnAudioDeviceChangeListener(
            object : AudioManagerHelper.AudioDeviceListener {
                override fun onAudioDeviceChanged(
                    activeDevice: AudioManagerHelper.AudioDevice,
                    devices: Set<AudioManagerHelper.AudioDevice>
                ) {
                    // A change that reports no devices is ignored.
                    if (devices.isEmpty()) {
                        return
                    }
                    // The elvis binds tighter than <, so a null state is compared as CALLING; once
                    // the state orders after CALL_CONNECTING, the listener removes itself and
                    // routes stop being updated.
                    if (CallState.CALL_CONNECTING <
                        ChatCallStatusViewModel.getCallState() ?: CallState.CALLING
                    ) {
                        AudioManagerHelper.instance.setOnAudioDeviceChangeListener(null)
                        return
                    }
                    LogUtil.d(TAG, "setAudioDevice(): activeDevice = ${activeDevice.name}")
                    val model: MeetingDataViewModel = mEngine?.meetingVM ?: return
                    // The device is converted to a route code and passed on with a second argument
                    // of 0.
                    val audioRouteCode = AudioConstantUtil.toAudioRouteType(activeDevice)
                    LogUtil.d(TAG, "setAudioRouteStatus(): audioRouteCode = $audioRouteCode")
                    model.setAudioRouteStatus(
                        audioRouteCode,
                        0
                    )
                }

            })
    }

    /**
     * 观测呼叫状态
     */
    private fun observeChatCallStatusData() {
        // Returns without observing when the engine or its activity is null.
        val activity = if (mEngine?.activity == null) {
            return
        } else {
            mEngine?.activity
        }
            // The observer only logs each status change.
            ChatCallStatusViewModel.observeCallStatus(activity, Observer<CallStatusData> {
                LogUtil.d(TAG, "group chat call observeChatCallStatusData callState = ${it?.callState}")
            })

    }

    private fun observeData() {
    }

    @Synchronized
    private fun positiveCloseReasonToast(reason: Int?) {
        Log.i(TAG, "positiveCloseReasonToast Reason $reason")
        // Only reason 1005 maps to a string resource; any other reason, including null, shows no
        // toast.
        val toast: Int? = when (reason) {
            NEGATIVE_DENY_CALL_REASON -> {
                R.string.meetingsdk_unjoin_member_refuse
            }
            else -> null
        }

        if (toast != null) {
            ToastUtil.showCenterToast(toast)
        }
    }

    /**
     * The bus event name selects the toast text; unknown names show nothing.
     */
    private fun receivedMeetingCloseToToast(reason: String?) {
        when (reason) {
            "chat.call.over" -> {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_098544))
            }
            "group.chat.call.refuse" -> {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_1568bb))
            }
            "group.chat.call.accept" -> {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_85f9e4))
            }

        }
    }

    @Subscribe
    fun observerEventNotify(notifyBeanBus: NotifyBeanBus<*>?) {
        // A null bus object or an empty event name is ignored.
        if (notifyBeanBus != null && !TextUtils.isEmpty(notifyBeanBus.event)) {
            LogUtil.d(TAG, "observerEventNotify ${notifyBeanBus.event}")
            when (notifyBeanBus.event) {
                "chat.call.over",
                "group.chat.call.refuse" -> {
                    // Over and refuse both reset the flag, show their toast and leave the current
                    // meeting.
                    hasAcceptedGroupInvite = false
                    receivedMeetingCloseToToast(notifyBeanBus.event)
                    mEngine?.exitMeeting()
                }
                "group.chat.call.accept" -> {
                    // as? Boolean == true makes only a true Boolean payload count; otherwise the
                    // toast still shows but the meeting is not left.
                    hasAcceptedGroupInvite = notifyBeanBus.data as? Boolean == true
                    LogUtil.d(TAG, "hasAcceptedGroupInvite = $hasAcceptedGroupInvite")
                    receivedMeetingCloseToToast(notifyBeanBus.event)
                    if (hasAcceptedGroupInvite == true) {
                        // These initial device values (camera 0, microphone 1, speaker 1,
                        // speaker_phone_mode 2) go to acceptGotoMeeting, and then the current
                        // meeting is exited.
                        val map = HashMap<String, Int>()
                        map["camera"] = 0
                        map["microphone"] = 1
                        map["speaker"] = 1
                        map["speaker_phone_mode"] = 2
                        ChatCallManager.instance.acceptGotoMeeting(map)
                        mEngine?.exitMeeting()
                    }
                }
            }
        }
    }
}
