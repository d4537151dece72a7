package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.Manifest
import android.text.TextUtils
import android.util.Log
import cn.norvavio.yun.meetingbase.MeetingConst
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.agora.AgoraLogHelper
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.TipDialog
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.MeetingEnginePlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingAudioFocusHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.VolumeChangeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.IVoiceMotivateListener
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.VoiceMotivateManager
import cn.norvavio.yun.meetingsdk.util.OnFrontUtil
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import event.EventBusHelper
import app.meeting.entry.NotifyPermissionManager
import sensor.ProximitySensorController
import java.util.LinkedHashMap

/**
 * Drives one meeting's lifecycle: enterMeeting wires the engine up, doAction starts the join,
 * exitMeeting leaves and then calls finishMeeting, and destroyMeeting tears everything down.
 */
open class MeetingEngine : MeetingEngineBase() {
    protected var mMeetingActionProxy: MeetingActionProxy? = null
    private var mMeetingRtcAdapter: MeetingRtcAdapter? = null
    private var mVoiceMotivateManager: VoiceMotivateManager? = null
    private var proximitySensor: ProximitySensorController? = null
    protected var mMeetingViewManager: MeetingViewManager? = null
    private var mMeetingLifeCycleMap: MutableMap<Class<*>, IMeetingLifeCycle>
    private var fragmentHelper: FragmentHelper? = null

    init {
        // Keyed by class, so each listener class holds at most one entry.
        mMeetingLifeCycleMap = LinkedHashMap()
    }

    private val meetlessPageHostId: String = MeetlessMobilePageCoordinator.createHostId()
    /**
     * Cleared in finishMeeting and destroyMeeting together with the pending opens.
     */
    private val pendingMeetlessOpenParams: MutableMap<Long, MeetlessMobileOpenParams> = LinkedHashMap()
    protected var mMainView: MeetingMainView? = null
    protected var mCallback: IWebMeetingCallback? = null
    protected var mTimeBillBatchData: TimeBillBatchData? = null
    private var volumeChangeHelper: VolumeChangeHelper? = null
    private var audioFocusHelper: MeetingAudioFocusHelper? = null

    private fun setChatBubbleViewVisiable(visible: Boolean) {
        mMainView?.setChatBubbleViewVisible(visible)
    }

    private fun startMeetingProcess() {
        LogUtil.i(
            "MeetingEngineBase",
            "startMeetingProcess"
        )
        mMeetingActionProxy?.let { actionProxy ->
            if (CommonUtil.isStrNull(getMeetingData().accessCode)) {
                actionProxy.setJoinedSuccessCallback(object : JoinMeetingStatusListener {
                    override fun joinMeetingSuccess(createMeetingInfo: CreateMeetingInfo?) {
                        JoinMeetingCostTimeHelper.getInstance().joinAPIFinished()
                        if (createMeetingInfo != null) {
                            LogUtil.i(
                                "MeetingEngineBase",
                                "startMeetingProcess joinMeetingSuccess | result is "
                                        + "  accessCode = " + createMeetingInfo.accessCode
                                        + "   linkId = " + (if (createMeetingInfo.link == null) "null" else createMeetingInfo.link.linkID)
                                        + "   chatId = " + createMeetingInfo.chatId
                                        + "   userId = " + createMeetingInfo.userId
                                        + "   appId = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.appID)
                                        + "   provider = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.provider)
                            )
                            Log.d(
                                "MeetingEngineBase",
                                "startMeetingProcess joinMeetingSuccess | result is "
                                        + "  accessCode = " + createMeetingInfo.accessCode
                                        + "   linkId = " + (if (createMeetingInfo.link == null) "null" else createMeetingInfo.link.linkID)
                                        + "   chatId = " + createMeetingInfo.chatId
                                        + "   appId = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.appID)
                                        + "   provider = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.provider)
                            )
                            // Server results overwrite the local meeting data. linkId keeps its
                            // old value when no link came back.
                            getMeetingData().accessCode = createMeetingInfo.accessCode
                            if (createMeetingInfo.link != null) {
                                getMeetingData().linkId = createMeetingInfo.link.linkID
                            }
                            getMeetingData().chatId = createMeetingInfo.chatId
                            getMeetingData()?.setUserID(createMeetingInfo.userId)
                            if (createMeetingInfo.rtc != null && !TextUtils.isEmpty(
                                    createMeetingInfo.rtc.appID
                                )
                            ) {
                                // This writes a process-wide constant, and only when the server
                                // sent a non-empty app id.
                                MeetingConst.AGORA_APP_ID = createMeetingInfo.rtc.appID
                            }
                        } else {
                            LogUtil.i(
                                "MeetingEngineBase",
                                "startMeetingProcess joinMeetingSuccess | result is null"
                            )
                        }
                        TimeTool.getInstance()
                            .mark("MeetingEngine -> joinMeetingSuccess()")
                        showMeetingView()
                        // joinMeeting runs even when createMeetingInfo is null, after the view is
                        // shown.
                        joinMeeting(createMeetingInfo)
                    }

                    override fun failed(errCode: Int, msg: String) {
                        LogUtil.i(
                            "MeetingEngineBase",
                            "startMeetingProcess failed code = $errCode" + "  msg = $msg"
                        )
                        // The API timing is closed before the join is recorded as failed with
                        // errCode.
                        JoinMeetingCostTimeHelper.getInstance().joinAPIFinished()
                        JoinMeetingCostTimeHelper.getInstance().joinMeetingFinish(false, errCode)
                    }

                    override fun webSocketCreateSuccess() {
                        TimeTool.getInstance()
                            .mark("MeetingEngine -> webSocketCreateSuccess()")
                        LogUtil.i(
                            "MeetingEngineBase",
                            "startMeetingProcess webSocketCreateSuccess"
                        )
                    }

                    override fun createMeetingSuccess() {
                        LogUtil.i(
                            "MeetingEngineBase",
                            "startMeetingProcess | createMeetingSuccess"
                        )
                        showMeetingView()
                    }

                    override fun mediaSwitchConfigCompleted(openMediaSwitch: Boolean) {
                        if (openMediaSwitch) {
                            mMainView?.let {
                                it.mediaSwitchConfigCompleted()
                                // The first volume check runs only when the media switch is on and
                                // the main view exists.
                                callFirstTimeCheckVolume(this@MeetingEngine)
                            }
                        }
                    }
                })
                val timeBillBatchData = mTimeBillBatchData
                // The time bill is handed over only when it carries data, and before startMeeting
                // so the proxy already has it.
                if (timeBillBatchData != null && timeBillBatchData.getData() != null) {
                    actionProxy.setTimeBillBatchData(timeBillBatchData)
                }
                // The meeting view is shown right after the start request, without waiting for any
                // callback. The callbacks show it again.
                actionProxy.startMeeting(mMeetingUrl)
                showMeetingView()
            }
        }
    }

    private fun unProximitySensor() {
        proximitySensor?.unregister()
    }

    override fun addVoiceMotivateLis(listener: IVoiceMotivateListener?) {
        if (mVoiceMotivateManager != null && listener != null) {
            mVoiceMotivateManager!!.addLis(listener)
        }
    }

    override fun afterViewInit() {
        LogUtil.d(
            "MeetingEngineBase",
            "afterViewInit() called"
        )
    }

    override fun backMeetingActivity() {
        mMainView?.backMeetingActivity()
    }

    override fun checkAudioPermission(): Boolean {
        // The audio permission uses request code 301 and passes false for the rationale flag.
        return checkSelfPermission(
            Manifest.permission.RECORD_AUDIO,
            301,
            false
        )
    }

    override fun checkNotificationPermissionAndShowTips() {
        val channelId = KMeeting.getInstance().notificationChannelId
        NotifyPermissionManager.Holder.INSTANCE.checkAndTipsIfNeed2(getActivity(), channelId)
    }

    override fun checkRtcSessionRouteNumOver(
        showErrorDialog: Boolean,
        remoteUserAgoraID: Int,
        type: Int
    ): Boolean {
        // Without meeting data the limit is reported as not reached.
        if (getMeetingData() == null) {
            return false
        }
        val sessionManager: SessionManager? = getMeetingData().sessionManager
        var isOver = false
        if (sessionManager != null) {
            val openedNum: Int = getMeetingData().getUserAgoraRouteOpenedNum()
            val maxOpenNum: Int = getMeetingData().getMaxPushStreamCount()
            // A new route is refused only when all of these hold: the remote user has no session
            // yet, the local camera status is not 2, the local user is not the speaker, and the
            // route limit is reached. For example, with a maximum of 9 and 9 routes open, the
            // tenth is refused.
            if (!sessionManager.hasUserSession(remoteUserAgoraID) && getLocalCameraStatus() != 2 && !getMeetingData().isSpeaker() && openedNum >= maxOpenNum) {
                isOver = true
                // Only type 1 notifies the host. The dialog title is the camera one only for type
                // 2, and every other type gets the microphone title.
                if (type == 1) {
                    notifyHostCameraStreamCountOversizeOpenFailed()
                }
                // The result is true even when no dialog can be shown because it was not requested
                // or there is no activity.
                if (showErrorDialog && getActivity() != null) {
                    val dialogTitle =
                        getActivity().getString(if (type == 2) R.string.meetingsdk_open_camera_failed_title else R.string.meetingsdk_open_microphone_failed_title)
                    val dialogContent =
                        getActivity().getString(if (getMeetingData().isLocalUserHoster()) R.string.meetingsdk_host_open_device_failed_message else R.string.meetingsdk_open_device_failed_message)
                    val dialog = TipDialog(getActivity(), dialogTitle, dialogContent)
                    dialog.show()
                }
            }
        }
        return isOver
    }

    override fun checkSelfPermission(
        permission: String,
        requestCode: Int,
        isShowRationaleShow: Boolean
    ): Boolean {
        LogUtil.i(
            "MeetingEngineBase",
            "checkSelfPermission：permission=$permission,requestCode=$requestCode,autoGranted=$isShowRationaleShow"
        )
        // Without a callback the permission is reported as not granted.
        mCallback?.let {
            return it.checkSelfPermission(permission, requestCode, isShowRationaleShow)
        }
        return false
    }

    fun clearSpeakerScreenShareVideo() {
        if (getMeetingData().mMuteHashMap != null && getMeetingData().meetingSpeaker != null) {
            val deviceId = getMeetingData().meetingSpeaker.screenAgoraUserId
            // Ids of zero or below are skipped, so nothing is removed for them.
            if (deviceId > 0) {
                getMeetingData().mMuteHashMap.remove(deviceId)
                if (getMeetingData().getSessionManager() != null) {
                    getMeetingData().getSessionManager()?.removeVideoSession(
                        deviceId,
                        "clearSpeakerScreenShareVideo()"
                    )
                }
            }
        }
    }

    override fun clickBackBt() {
        mMeetingViewManager?.clickBackBt()
    }

    override fun closeAllPanelFragment() {
        if (fragmentHelper == null) {
            return
        }
        // The meetless web view is closed along with the panels, and "ALL" with 0 tells observers
        // that every panel is gone.
        fragmentHelper!!.closeAllFragment()
        closeMeetlessMobileWebView("close_all_panels")
        notifyFragmentShowChanged("ALL", 0)
    }

    override fun closeCoverMeetingPageFragment() {
        try {
            if (!AppUtil.isDestroy(getActivity())) {
                val fragmentManager = getActivity().supportFragmentManager
                val fragment =
                    fragmentManager.findFragmentByTag(MeetingMainView::class.java.name)
                if (fragment != null) {
                    // With flags 0 the back stack is popped down to the MeetingMainView entry, and
                    // that entry itself stays. Any exception is only printed.
                    fragmentManager.popBackStack(MeetingMainView::class.java.name, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun closeIMConnection() {
        mMeetingIMCtrl?.disConnect()
    }

    override fun closeMeetlessMobileWebView(): Boolean {
        // Each entry point passes its own reason tag to the shared close call.
        return closeMeetlessMobileWebView("external")
    }

    @Deprecated("Use closeMeetlessMobileWebView()")
    override fun collapseMeetlessMobileWebView(): Boolean {
        return closeMeetlessMobileWebView("legacy_collapse")
    }

    override fun destroyMeeting() {
        LogUtil.i("MeetingEngineBase", "lifecycle destroyMeeting")
        // Pending opens for this host are cancelled and queued params dropped before the web view
        // is removed, so nothing is left queued once it is gone.
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
        pendingMeetlessOpenParams.clear()
        removeMeetlessMobileWebView("destroy_meeting")
        // Base teardown runs after the meetless cleanup and before the EventBus unregister and
        // clearing the global engine reference set in enterMeeting.
        super.destroyMeeting()
        EventBusHelper.getInstance().unregist(this)
        MeetingEnginePlugin.setMeetingEngine(null)
        mVoiceMotivateManager?.onDestroy()
        mMeetingRtcAdapter?.destroyMeeting()
        mMeetingActionProxy?.destroy()
        PcmRecordHelper.getInstance().cancel()
        MeetingSDKApp.getInstance().setInMeeting(false)
        closeIMConnection()
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            // Listeners are called in registration order because the map is a LinkedHashMap.
            for (baseLisClass in mMeetingLifeCycleMap.keys) {
                mMeetingLifeCycleMap[baseLisClass]!!.destroyMeeting()
            }
        }
        if (volumeChangeHelper != null) {
            volumeChangeHelper!!.unregisterReceiver()
        }
        if (audioFocusHelper != null) {
            audioFocusHelper!!.abandonCallAudioFocus()
        }
        unProximitySensor()
        destroyCallStateListener()
        OnFrontUtil.getInstance().clearMeetingListener()
        // onCleared runs last, after every helper and listener has been released.
        onCleared()
    }

    override fun destroyMeetlessMobileWebView() {
        removeMeetlessMobileWebView("external_remove")
    }

    override fun disableMicIconIfNeed() {
        LogUtil.d(
            "MeetingEngineBase",
            "disableMicIconIfNeed"
        )
        val sessionManager: SessionManager? = getMeetingData().getSessionManager()
        // When the mic is authorized this only logs. Otherwise the grant is revoked, the local
        // audio session 0 is removed, and the status is set to 4.
        if (getMeetingVM()?.isMicAuthorized() == true) {
            LogUtil.d(
                "MeetingEngineBase",
                "disableMicIconIfNeed --> localmicStatus = disable"
            )
        } else {
            if (sessionManager != null) {
                sessionManager.setGrantMicrophonePermission(false)
                sessionManager.removeAudioSession(0)
            }
            updateLocalMicPhoneStatus(4, 0)
        }
    }

    override fun dismissFragment(fragmentTag: String) {
        if (fragmentHelper == null) {
            return
        }
        fragmentHelper!!.close(fragmentTag)
        notifyFragmentShowChanged(fragmentTag, 0)
    }

    override fun dismissSharePanel() {
        dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView")
    }

    override fun doAction() {
        LogUtil.i("MeetingEngineBase", "doAction")
        // Observers and controllers are set up before startMeetingProcess begins the join.
        super.doAction()
        observerData()
        mMeetingWSSCtrl?.onCreateViewed()
        mMeetingRtcCtrl?.onCreateViewed()
        startMeetingProcess()
    }

    override fun enableAIDeNoise(enable: Boolean) {
        AgoraLogHelper.logWithFlag(
            "enableAIDeNoise enable =",
            "MeetingEngineBase",
            enable
        )
        // With no RTC controller the result is -1. The setting is saved only when the call returns
        // 0.
        val ret = mMeetingRtcCtrl?.enableDeepLearningDenoise(enable) ?: -1
        if (ret == 0) {
            MeetingConfigManager.getInstance().saveAideNoiseConfig(enable)
        }
    }

    override fun enterMeeting(meetingUrl: String, wpsSid: String, ua: String) {
        LogUtil.i(
            "MeetingEngineBase",
            "lifecycle enterMeeting --> meetingUrl = $meetingUrl meetingUA = $ua"
        )
        // The URL, sid and UA are stored before handleParams and the init steps run. Lifecycle
        // listeners get enterMeeting only after the engine itself is initialised.
        EventBusHelper.getInstance().register(this)
        MeetingEnginePlugin.setMeetingEngine(this)
        mMeetingUrl = meetingUrl
        mWpsSid = wpsSid
        mMeetingUA = ua
        handleParams()
        initCtrollers()
        initManager()
        setPlugin()
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            for (baseLisClass in mMeetingLifeCycleMap.keys) {
                // Null entries are skipped here, while the other loops over this map do not check
                // for them.
                if (mMeetingLifeCycleMap[baseLisClass] != null) {
                    mMeetingLifeCycleMap[baseLisClass]!!.enterMeeting(meetingUrl, wpsSid, ua)
                }
            }
        }
    }

    override fun exitMeeting() {
        LogUtil.i("MeetingEngineBase", "exitMeeting")
        keepScreenOn(false)
        // The local state is reset only after leaving. A join channel state of -1 marks it as not
        // joined.
        leaveMeeting()
        getMeetingData().inMeeting = false
        MeetingSDKApp.getInstance().setInMeeting(false)
        getMeetingData().rtcJoinChannelState = -1
        getMeetingData().setJoinChannel(false)
        mMainView?.exitMeeting()
        clearSpeakerScreenShareVideo()
        // finishMeeting releases meetless pages and notifies listeners, but it does not call
        // destroyMeeting.
        finishMeeting()
    }

    override fun finishMeeting() {
        LogUtil.i("MeetingEngineBase", "lifecycle finishMeeting")
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
        pendingMeetlessOpenParams.clear()
        removeMeetlessMobileWebView("finish_meeting")
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            for (baseLisClass in mMeetingLifeCycleMap.keys) {
                mMeetingLifeCycleMap[baseLisClass]!!.finishMeeting()
            }
        }
    }

    override fun forceCloseWebSocket() {
        LogUtil.i("MeetingEngineBase", "forceCloseWebSocket")
        mMeetingWSSCtrl?.forceCloseWebSocket()
    }
}
