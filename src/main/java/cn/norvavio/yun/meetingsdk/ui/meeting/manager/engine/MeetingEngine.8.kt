package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.callback.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.common.PermissionDenyRecord
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.FastActionLimitHelper
import cn.norvavio.yun.meetingbase.util.InputUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import app.log.ExceptionLogger
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager
import cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsFullScreenFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsSettingFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.control.ControlFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.IVoiceMotivateListener
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.VoiceMotivateManager
import java.lang.ref.WeakReference
import logging.ErrorLogHelper

/**
 * Meeting-side engine that routes permission results, socket events, settings changes and panel
 * display to the RTC, socket and view controllers it holds.
 */
open class MeetingEngine : MeetingEngineBase() {

    protected var mMeetingViewManager: MeetingViewManager? = null
    private var mMeetingRtcAdapter: MeetingRtcAdapter? = null
    /**
     * Keyed by class, so each lifecycle class holds at most one entry, and a new put for the same
     * class replaces the old one.
     */
    private var mMeetingLifeCycleMap: MutableMap<Class<*>, IMeetingLifeCycle> = mutableMapOf()

    private var mMeetingRtcCtrlCallBacks : MutableList<IMeetingRtcCtrlCallBack> = mutableListOf()

    private var mMeetingWssCtrlCallBacks : MutableList<MeetingSocketCallBackAdapter> = mutableListOf()

    private var mMeetingIMCtrlCallBacks : MutableList<IMeetingIMCtrlCallBack> = mutableListOf()

    protected var mHostActWeak: WeakReference<FragmentActivity>? = null
    private var mVoiceMotivateManager : VoiceMotivateManager? = null
    protected lateinit var mMainView: MeetingMainView

    protected var mFragmentManager: FragmentManager? = null
    private var fragmentHelper: FragmentHelper? = null
    protected var mHandler = Handler(Looper.getMainLooper())


    protected var mMeetingActionProxy: MeetingActionProxy? = null


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        try {
            LogUtil.d(
                "MeetingEngineBase",
                "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]"
            )
            // An empty permissions array returns before anything is reported, so no grant flag is
            // updated and no JS callback fires.
            if (permissions == null || permissions.isEmpty()) {
                return
            }
            // Without a session manager there is nowhere to store the grant flags, so the whole
            // result is dropped.
            val sessionManager = getMeetingData().sessionManager ?: return

            when (requestCode) {

                // camera permission requests
                202, 302 -> {
                    // Only grantResults[0] is read. A null or empty array throws here and is
                    // logged by the catch below rather than propagating.
                    sessionManager.isGrantCameraPermission = grantResults!![0] == PackageManager.PERMISSION_GRANTED
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mMeetingRtcCtrl?.enableLocalVideo(true)
                        // 202 passes true and 302 passes false, so the two camera request codes
                        // differ only in this switch config.
                        mMeetingActionProxy?.setCameraSwitchConfig(requestCode == 202)
                        // 开启摄像头权限成功
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(true, 2)
                    } else {
                        mMeetingRtcCtrl?.enableLocalVideo(false)
                        // 用户拒绝授权
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(false, 2)
                        updateLocalCameraStatus(4, 0)
                    }
                }
                // microphone permission request
                301 -> {
                    sessionManager.isGrantMicrophonePermission = grantResults!![0] == PackageManager.PERMISSION_GRANTED
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 开启麦克风权限成功
                        mMeetingRtcCtrl?.resetLocalAudioStatus()
                        notifyCheckPermissionResult(1, true)
                        mMeetingActionProxy?.setAudioSwitchConfigWithMicAndSpeaker(true)
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(true, 1)
                    }
                    else {
                        // 用户拒绝授权
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(false, 1)
                        updateLocalMicPhoneStatus(4, 0)
                    }
                }

                // phone state permission request
                600 -> {
                    LogUtil.d("MeetingEngineBase", "onRequestPermissionsResult: REQUEST_PHONE_STATE")
                    if (grantResults!![0] == PackageManager.PERMISSION_GRANTED) {
                        // The host activity is held weakly and is only read at this point, after
                        // the user has granted the permission.
                        mHostActWeak?.let { getAndListenCallState(it.get() as FragmentActivity) }
                        if (AppUtil.isKMeeting()) {
                            // The deny record for the phone state permission is kept only in the
                            // KMeeting app. A grant clears it and a denial adds to it.
                            PermissionDenyRecord.clearRecord(
                                AppUtil.getApp(),
                                "read_phone_state"
                            )
                        }
                        return
                    } else {
                        if (AppUtil.isKMeeting()) {
                            PermissionDenyRecord.recordDeny(
                                AppUtil.getApp(),
                                "read_phone_state"
                            )
                        }
                        return
                    }
                }
                else -> return
            }
        } catch (e: Exception) {
            ErrorLogHelper.logError(e, StringBuilder("onRequestPermissionsResult error: "), "MeetingEngineBase")
        }
    }

    open fun onSocketClosed(code: Int, reason: String?) {
        LogUtil.d("MeetingEngineBase", "onSocketClosed() called with: code = [$code], reason = [$reason]")
        getMeetingData().meetingJSCallbackSample?.onSocketClosed(code, reason)
        resetShareStatus()
    }

    open fun onSocketFailure(reason: String?) {
        LogUtil.d("MeetingEngineBase", "onSocketFailure() called with: reason = [$reason]")
        // A null or empty reason returns early, so the JS callback, the share reset and the join
        // timing below are all skipped.
        if (TextUtils.isEmpty(reason)) {
            return
        }
        // Only the connect timeout is mapped to a connect error. Other reasons still fall through
        // to the shared cleanup.
        when (reason) {
            "ws.connect.timeout" -> connectError(65531)
            else -> {
            }
        }
        getMeetingData().meetingJSCallbackSample?.onSocketFailure(reason)

        resetShareStatus()
        JoinMeetingCostTimeHelper.getInstance().joinWSFinished()
        // A socket failure closes both timing phases and records the join as failed.
        JoinMeetingCostTimeHelper.getInstance().joinMeetingFinish(false, 0)
    }

    open fun onSocketMessage(message: String?) {
        getMeetingData().meetingJSCallbackSample?.onSocketMessage(message)
    }

    override fun reConnectedWebsocket() {
        LogUtil.i("MeetingEngineBase", "reConnectedWebsocket")
        mMeetingWSSCtrl?.reconnectRightNow()
    }

    override fun reLoadMeeting() {
        // The channel is left before a fresh RTC token is requested, so the rejoin starts from a
        // clean channel.
        mMeetingRtcCtrl?.leaveChannel()
        mMeetingWSSCtrl?.sendRequestRtcTokenGet()
    }

    override fun registerMeetingIMCtrlCallBacks(back: IMeetingIMCtrlCallBack?) {
        if (mMeetingIMCtrlCallBacks == null) {
            mMeetingIMCtrlCallBacks = mutableListOf<IMeetingIMCtrlCallBack>()
        }
        // Null callbacks are ignored. Duplicates are not filtered, so registering the same
        // instance twice stores it twice.
        if (back != null) {
            mMeetingIMCtrlCallBacks.add(back)
        }
    }

    override fun registerRtcCallBack(back: IMeetingRtcCtrlCallBack?) {
        if (mMeetingRtcCtrlCallBacks == null) {
            mMeetingRtcCtrlCallBacks = mutableListOf()
        }
        if (back != null) {
            mMeetingRtcCtrlCallBacks.add(back)
        }
    }

    override fun registerSocketCallBack(adapter: MeetingSocketCallBackAdapter?) {
        if (mMeetingWssCtrlCallBacks == null) {
            mMeetingWssCtrlCallBacks = mutableListOf()
        }
        if (adapter != null) {
            mMeetingWssCtrlCallBacks.add(adapter)
        }
    }

    override fun rejoinMeeting() {
        LogUtil.i("MeetingEngineBase", "rejoinMeeting()")
        this.getMeetingProxy()?.reJoinMeeting()
    }

    override fun reloadView(manager: MeetingViewManager) {
        LogUtil.i("MeetingEngineBase", "reloadView")
        // The old manager is taken out of the lifecycle map first, so a later resetMeeting no
        // longer reaches it. It is destroyed only after the plugin has reloaded with the new
        // manager.
        val viewManager = getMeetingLifeCycleMap().remove(MeetingViewManager::class.java)
        foldScreenPlugin?.reloadView(manager)
        if (viewManager is MeetingViewManager) {
            viewManager.destroyMeeting()
        }
    }

    override fun removeChildViews() {
        mMeetingViewManager?.let { manager ->
            mFragmentManager?.let { fm ->
                val mTagList = manager.mTagList
                try {
                    // All tagged child fragments are removed in one transaction, and an empty tag
                    // list still commits an empty transaction.
                    val transaction = fm.beginTransaction()
                    if (mTagList != null && mTagList.isNotEmpty()) {
                        for (tag in mTagList) {
                            val fragment = manager.getFragmentByTag(tag)
                            if (fragment is Fragment) {
                                removeChildFragment(tag, fragment, transaction)
                            }
                        }
                    }
                    // Commits synchronously and tolerates a host whose state is already saved. Any
                    // failure is logged rather than thrown.
                    transaction.commitNowAllowingStateLoss()
                } catch (e: Exception) {
                    ExceptionLogger.logException("MeetingEngineBase", e)
                }
            }
        }
    }

    override fun removeVoiceMotivateLis(listener: IVoiceMotivateListener?) {
        if (mVoiceMotivateManager != null && listener != null) {
            mVoiceMotivateManager?.removeLis(listener)
        }
    }

    override fun requestAudioPermission() : Boolean {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO,
            301,
            true
        )
    }

    override fun resetData() {
        LogUtil.i("MeetingEngineBase", "resetData")
        getMeetingData().resetData()
        resetMeeting()
    }

    override fun resetMeeting() {
        LogUtil.i("MeetingEngineBase", "lifecycle resetMeeting")
        val mMeetingLifeCycleMap = mMeetingLifeCycleMap
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            val keys = mMeetingLifeCycleMap.keys
            // Every registered lifecycle is reset. The values are non-null by the map type, so the
            // assertion cannot fail for a key taken from the map.
            for (c in keys) {
                val meetingLifeCycle = mMeetingLifeCycleMap[c]
                meetingLifeCycle!!.resetMeeting()
            }
        }
    }

    override fun resetMeetingStatus() {
        LogUtil.i("MeetingEngineBase", "resetMeetingStatus()")
        this.getMeetingProxy()?.resetMeetingStatus()
    }

    /**
     * A null runnable is ignored. Because the post goes through the main-looper handler, even a
     * zero delay runs later and never inline.
     */
    override fun runOnUiThread(runnable: Runnable?, delay: Long) {
        if (runnable != null) {
            mHandler?.postDelayed(runnable, delay)
        }
    }

    override fun screenShareSwitchStatus(status: Boolean) {
        super.screenShareSwitchStatus(status)
        if (mVoiceMotivateManager != null) {
            mVoiceMotivateManager?.screenShareSwitchStatus(status)
        }

    }

    override fun sendStartMeetingTV() {
        TVWebSocketManager.getInstance().sendStartMeetingTV()
    }

    override fun setApplyTips(applyTips: Int) {
        if (mMeetingViewManager != null) {
            // Does nothing while the view manager or its body view is absent.
            if (mMeetingViewManager!!.meetingBodyView != null) {
                mMeetingViewManager!!.meetingBodyView!!.setApplyTips(applyTips)
            }
        }
    }

    open fun setBeautyEffectOptions(options: KSRTCBeautyOptions?) {
        mMeetingRtcCtrl?.setBeautyEffectOptions(options)
    }


    override fun setPadScreenLandscape(pad: Boolean) {
        super.setPadScreenLandscape(pad)
        // mMainView is lateinit, so calling this before it is assigned throws.
        mMainView.setPadScreenLandscape(pad)
    }

    override fun setSpeakApplyTips(speakApplyTips: Int) {
        if (mMeetingViewManager != null) {
            if (mMeetingViewManager!!.meetingBodyView != null) {
                mMeetingViewManager!!.meetingBodyView!!.setSpeakApplyTips(speakApplyTips)
            }
        }
    }

    override fun setVoiceMotivateCb(back: IMeetingRtcCtrlCallBack?) {
        // Does nothing until an RTC adapter exists, and a null callback is ignored.
        if (back != null && mMeetingRtcAdapter != null) {
            mMeetingRtcAdapter!!.setVoiceMotivateCB(back)
        }
    }

    override fun settingItemChanged(item: String, value: Boolean, extra: Any?) {
        LogUtil.i("MeetingEngineBase", "Receipt of settings：item=$item,value=$value");

        when (item) {
            "beauty" -> {
                getMeetingData().bBeauty = value
                // For "beauty", extra must be a KSRTCBeautyOptions or null. Any other type throws
                // ClassCastException.
                setBeautyEffectOptions(extra as KSRTCBeautyOptions?);
            }

            "userJoinTips" -> {
                getMeetingData().bUserJoinTips = value
                // Both this item and "newMessageTipsSwitch" drive the same bubble visibility, so
                // whichever arrives last decides it. Unknown items are ignored.
                setChatBubbleViewVisiable(value) // 用户进入离开提示，直接调设置按钮可见来控制
            }
            "newMessageTipsSwitch" -> {
                getMeetingData().bChat = value
                setChatBubbleViewVisiable(value)
            }
        }
    }

    override fun showCaptionsFullScreenFragment() {
        // Debounces repeated taps under a per-method key before any panel is built.
        if (FastActionLimitHelper.isFastDo("showCaptionsFullScreenFragment")) {
            LogUtil.w("MeetingEngineBase", "showCaptionsFullScreenFragment: fast click")
            return
        }
        if (fragmentHelper == null) {
            return
        }
        // A true result means the panel was handled by an existing instance, so no new one is
        // created.
        if(showFragmentBefore(CaptionsFullScreenFragment::class.java.name)){
            return
        }
        val captionsFullScreenFragment = CaptionsFullScreenFragment(this)
        captionsFullScreenFragment.setDismissListener(DialogInterface.OnDismissListener {
            // The dismiss tag must match the show tag, or the panel stays tracked after it closes.
            dismissFragment(CaptionsFullScreenFragment::class.java.name)
        })
        showFragment(CaptionsFullScreenFragment::class.java.name, captionsFullScreenFragment)
    }

    override fun showCaptionsSettingFragment() {
        if (FastActionLimitHelper.isFastDo("showCaptionsSettingFragment")) {
            LogUtil.w("MeetingEngineBase", "showCaptionsSettingFragment: fast click")
            return
        }
        if (fragmentHelper == null) {
            return
        }
        if(showFragmentBefore(CaptionsSettingFragment::class.java.name)){
            return
        }
        val captionsSettingFragment = CaptionsSettingFragment(this)
        captionsSettingFragment.setDismissListener(DialogInterface.OnDismissListener {
            dismissFragment(CaptionsSettingFragment::class.java.name)
        })
        showFragment(CaptionsSettingFragment::class.java.name, captionsSettingFragment)
    }

    override fun showChatRoomFragment() {
        if (fragmentHelper == null) return
        if(showFragmentBefore(ChatPanelFragment::class.java.name)){
            return
        }
        val chatFragment = ChatPanelFragment(this)
        chatFragment.setDismissListener(DialogInterface.OnDismissListener {
            // The keyboard is hidden before the chat panel is dismissed, so no input stays open
            // over the meeting.
            InputUtil.hideKeyboard(getRootView())
            dismissFragment(ChatPanelFragment::class.java.name)
        })
        showFragment(ChatPanelFragment::class.java.name, chatFragment)
    }

    override fun showControlFragment() {
        if (fragmentHelper == null) {
            return
        }
        // This panel is tracked under a fixed string rather than the class name, so the same
        // literal must be used for the check, the show and the dismiss.
        if(showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment")){
            return
        }
        val controlFragment = ControlFragment(this)
        controlFragment.setDismissListener(DialogInterface.OnDismissListener {
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment")
        })
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", controlFragment)
    }

    override fun showDocPermissionFragment() {
        if (fragmentHelper == null) {
            return
        }
        if(showFragmentBefore(DocPermissionPanel::class.java.name)){
            return
        }
        val docPermissionFragment = DocPermissionPanel(this)
        docPermissionFragment.setDismissListener(DialogInterface.OnDismissListener {
            dismissFragment(DocPermissionPanel::class.java.name)
        })
        showFragment(DocPermissionPanel::class.java.name, docPermissionFragment)
    }
}
