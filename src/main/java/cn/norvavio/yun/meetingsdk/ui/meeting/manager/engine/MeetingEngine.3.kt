package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean
import cn.norvavio.yun.meetingbase.common.PermissionDenyRecord
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger
import cn.norvavio.yun.meetingsdk.app.IntValueLogger
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.InitMediaConfigBean
import cn.norvavio.yun.meetingsdk.bean.meeting.FIleStatus
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcIpDetectEvent
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.call.CallStateManager
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel
import com.google.gson.Gson
import logging.FlagLogger
import sensor.ProximitySensorController

open class MeetingEngine : MeetingEngineBase() {

    protected var mMeetingActionProxy: MeetingActionProxy? = null

    private fun initViewModelData(vm: MeetingDataViewModel) {
    }

    private fun imRoomInfoUpdated(bean: IMRoomInfoBean?) {
        if (bean == null) {
            return
        }
        if (FunctionConfigManager.getInstance().isFuncAvailable(20)) {
            startIMProcess(bean)
        }
    }

    //-------------------------------------- view 相关 -----------------------------------------

    /**
     * 会议主界面
     */
    protected var mMainView: MeetingMainView? = null

    protected var mMeetingViewManager: MeetingViewManager? = null

    private var isAllowRename = false

    /**
     * Each child view gets the engine and both controllers before it is attached. A view whose
     * iMeetingView or aClass is null is still attached but gets no lifecycle map entry.
     */
    private fun initChildViews() {
        if (mMeetingViewManager == null) {
            return
        }

        val tagList = mMeetingViewManager!!.mTagList
        if (tagList == null || tagList.isEmpty()) {
            return
        }

        for (tag in tagList) {
            val fta = mMeetingViewManager?.getFragmentBeanByTag(tag)
            val view = fta?.meetingChildBaseView ?: continue
            view.setMeetingEngine(this)
            view.setMeetingRtcCtrl(mMeetingRtcCtrl)
            view.setMeetingWSSCtrl(mMeetingWSSCtrl)
            addChildFragment(tag, view)

            val iLifeCycle = fta.iMeetingView ?: continue
            val aClass = fta.aClass ?: continue
            getMeetingLifeCycleMap()[aClass] = iLifeCycle
        }
    }

    private fun initChildPanelHelper() {
        // Without an activity the helper stays null, and removing a meetless page then falls back
        // to the fragment closing itself.
        if (getActivity() == null) return
        fragmentHelper = FragmentHelper(
            getActivity()!!.supportFragmentManager
        )
    }

    // 读取链接参数和本地保存的入会音视频配置
    private fun initMeetingMediaConfig() {
        // Any exception here is only logged, so the map can be left partly filled: URL params and
        // defaults may be set while the saved bean was never applied.
        try {
            // Parameters parsed from the meeting URL come first; the defaults below only fill keys
            // the URL did not set.
            getMeetingData().mLocalConfigMap = CommonUtil.getUrlParams(mMeetingUrl)
            LogUtil.i(
                "MeetingEngineBase",
                "handleParams --> enter map = " +
                    (if (getMeetingData().mLocalConfigMap == null) "null" else getMeetingData().mLocalConfigMap.toString())
            )
            if (getMeetingData().mLocalConfigMap == null) {
                getMeetingData().mLocalConfigMap = HashMap()
            }
            // Defaults: microphone and speaker on ("1"), camera off ("0").
            if (!getMeetingData().mLocalConfigMap.containsKey("microphone")) {
                getMeetingData().mLocalConfigMap.put("microphone", "1")
            }
            if (!getMeetingData().mLocalConfigMap.containsKey("speaker")) {
                getMeetingData().mLocalConfigMap.put("speaker", "1")
            }
            if (!getMeetingData().mLocalConfigMap.containsKey("camera")) {
                getMeetingData().mLocalConfigMap.put("camera", "0")
            }
            // A saved bean overrides all three URL or default values and adds speaker_phone_mode,
            // so the saved choice wins over the link.
            val value = AppUtil.getValue("init_media_config_bean")
            if (value != null && value.length > 0) {
                val bean = Gson().fromJson(value, InitMediaConfigBean::class.java)
                getMeetingData().mLocalConfigMap.put("microphone", if (bean.isMicroPhoneOpen) "1" else "0")
                getMeetingData().mLocalConfigMap.put("speaker", if (bean.isSpeakerOpen) "1" else "0")
                getMeetingData().mLocalConfigMap.put("camera", if (!bean.isCameraOpen) "0" else "1")
                getMeetingData().mLocalConfigMap.put("speaker_phone_mode", "" + bean.speakerPhoneMode)
            }
            // The saved config is consumed once. If parsing throws, this line is skipped and the
            // value stays stored for the next read.
            AppUtil.removeKeyValue("init_media_config_bean")
        } catch (e: Exception) {
            ExceptionLogHelper.logException("MeetingEngineBase", e)
        }
    }

    //------------------------------------- 通话状态------------------------------------------

    private var callStateManager: CallStateManager? = null
    private var callState = 0

    private fun initCallAndCheck(activity: FragmentActivity) {
        callStateManager = CallStateManager(activity)
        val isPermissionGranted = callStateManager!!.isPermissionGranted(activity)
        FlagLogger.logWithFlag("initCallState() isPermissionGranted = ", "MeetingEngineBase", isPermissionGranted)
        if (!isPermissionGranted) {
            // Only in KMeeting builds is a denied phone-state permission left unrequested while
            // its cooldown runs; elsewhere it is asked again every time.
            if (AppUtil.isKMeeting()
                && PermissionDenyRecord.isInCooldown(activity, "read_phone_state")
            ) {
                LogUtil.d("MeetingEngineBase", "initCallState() in 48h cooldown, skip request")
                return
            }
            callStateManager!!.requestPermission(activity)
        }
    }

    private fun onCallStateChanged(state: Int, phoneNumber: String?) {
        ErrorCodeLogger.log("getAndListenCallState() listener callBack state = ", state, "  incomingNumber = ", phoneNumber, "MeetingEngineBase")
        // The latest state is stored before it is reported, so anything reading callState during
        // the report sees the new value.
        this.callState = state
        reportCallState(state)
    }

    //---------------------------------------------------------------------------------------

    private var proximitySensor: ProximitySensorController? = null

    //-------------------------------------- Meetless -----------------------------------------

    private val closeMeetlessAfterCommitReasons = mutableMapOf<Long, String>()

    private fun closeMeetlessWebViewFromHost(
        reason: String,
        fragmentTag: String,
        interceptedFragment: MeetlessMobileWebViewFragment
    ) {
        // A bottom-sheet host closes the whole sheet; otherwise the intercepted page closes
        // itself.
        val hostFragment = findMeetlessHostFragment(fragmentTag)
        if (hostFragment is MeetlessMobileBottomSheetDialogFragment) {
            hostFragment.requestOrdinaryClose(reason)
        } else {
            interceptedFragment.requestOrdinaryClose(reason)
        }
    }

    private fun removeMeetlessWebViewFromHost(
        reason: String,
        fragmentTag: String,
        interceptedFragment: MeetlessMobileWebViewFragment
    ) {
        val hostFragment = findMeetlessHostFragment(fragmentTag)
        if (hostFragment is MeetlessMobileBottomSheetDialogFragment) {
            hostFragment.dismissPageAllowingStateLoss(reason)
        } else {
            // The removal order is bottom sheet dismissal, then removal through the fragment
            // helper, then an ordinary close when no helper exists.
            val helper = fragmentHelper
            if (helper != null) {
                helper.removeSafely(fragmentTag)
            } else {
                interceptedFragment.requestOrdinaryClose(reason)
            }
        }
    }

    /**
     * Entries are keyed by delay, so a second page queued with the same delay replaces the first
     * one's tag.
     */
    private fun putCloseReasonAfterCommit(fragmentTag: String, delayMs: Long) {
        closeMeetlessAfterCommitReasons[delayMs] = fragmentTag
    }

    private fun putRemoveReasonAfterCommit(fragmentTag: String, delayMs: Long) {
        closeMeetlessAfterCommitReasons[delayMs] = fragmentTag
    }

    //---------------------------------------------------------------------------------------

    private var fragmentHelper: FragmentHelper? = null

    private fun onBottomSheetPageCommitted(reason: String, fragment: MeetlessMobileWebViewFragment, request: MeetlessMobilePageCoordinator.OpenRequest) {
        onMeetlessPageCommitted(reason, fragment, request, true)
    }

    private fun onWebViewPageCommitted(reason: String, fragment: MeetlessMobileWebViewFragment, request: MeetlessMobilePageCoordinator.OpenRequest) {
        onMeetlessPageCommitted(reason, fragment, request, false)
    }

    private fun onWebViewPageRemoved(reason: String, fragment: MeetlessMobileWebViewFragment) {
        onMeetlessPageRemoved(reason, fragment)
    }

    private fun unbindFromPageOnClear(fragment: MeetlessMobileWebViewFragment) {
        // Drops the page's engine reference so a cleared page no longer calls back into this
        // engine.
        fragment.bindMeetingEngine(null)
    }

    private fun unbindFromPageOnClearSecond(fragment: MeetlessMobileWebViewFragment) {
        fragment.bindMeetingEngine(null)
    }

    private fun initProximitySensor() {
        proximitySensor = ProximitySensorController().apply {
            register(getActivity())
        }
    }

    // SocketOnMessage 消息处理------------------------------------------------------------------------------

    private fun handlerSocketEvent(bus: SocketEventBus?) {
        if (bus == null ||
            bus.event == null
        ) {
            return
        }
        // Every socket event except plain messages is logged.
        if (!TextUtils.equals(bus.event, "base_socket_msg")) {
            LogUtil.d("MeetingEngineBase", "observer data SocketEventBus is $bus")
        }
        when (bus.event) {
            "base_socket_open" -> {  // 收到链接成功回复
                onSocketOpen()
            }
            "base_socket_msg" -> { // socket 消息处理
                // Missing payload data maps to an empty message, close code -1 and an empty reason
                // instead of a null.
                onSocketMessage(if (bus.data != null) bus.data!!.message else "")
            }

            "base_socket_close" -> { // socket close
                onSocketClosed(
                    if (bus.data != null) bus.data!!.closeCode else -1,
                    if (bus.data != null) bus.data!!.closeReason else ""
                )
            }
            "base_socket_fail" -> { // socket 链接失败
                onSocketFailure(if (bus.data != null) bus.data!!.failReason else "")
            }
            else -> {
            }
        }
    }

    //-------------------------------------WSSCtrl 消息处理 --------------------------------------

    private fun onJoinMeetingResult(rtcChannel: String, uid: Int, need2Dialog: Boolean, integer: Int) {
        LogUtil.i("MeetingEngineBase", "call joinMeeting result:$integer")
        // Only result 0 marks the meeting and app as in-meeting. The uid and the beauty reset
        // below are applied whatever the result.
        if (integer == 0) {
            getMeetingData().inMeeting = true
            MeetingSDKApp.getInstance().setInMeeting(true)
            MeetingSDKApp.getInstance().setRtcChannel(rtcChannel)
        }
        getMeetingData().setLocalAgoraUId(uid)
        setBeautyEffectOptions(null)
    }

    //-------------------------------------leave meeting --------------------------------------

    private fun notifyDurationFreeExpired() {
        notifyEvent(12, -1)
    }

    private fun notifyHostCameraStreamCountOversizeOpenFailed() {
        if (getMeetingData() == null) return
        val meetingControl = getMeetingData().meetingControl
        // A null meetingControl counts as not needing video, so nothing is sent.
        if (meetingControl?.need_open_video ?: false) {
            if (mMeetingWSSCtrl != null) {
                LogUtil.i("MeetingEngineBase", "notifyHostCameraStreamCountOversizeOpenFailed() ")
                mMeetingWSSCtrl!!.notifyHostCameraStreamCountOversizeOpenFailed()
            }
        }
    }

    //----------------------------------meeting系统变化对应的处理------------------------------------------

    private fun logMeetingScene(scene: Int?) {
        LogUtil.d("MeetingEngineBase", "observe data | meeting scene scene = $scene")
    }

    private fun logMeetingSummaryOpen(isOpen: Boolean?) {
        LogUtil.d("MeetingEngineBase", "observeMeetingSummary | isOpen = $isOpen")
    }

    private fun handlerUserleave(reason: Int) {
        IntValueLogger.logIntValue(reason, "handlerUserLevel reason is ", "MeetingEngineBase")
        connectError(reason)
    }

    private fun handleRtcNetCheck(rtcNetCheckEvent: RtcIpDetectEvent) {
        // Reconnection is triggered only when the device still reports a network, and not again
        // while 110000223 is already the recorded leave reason.
        if (NetUtil.isNetConnected(getActivity()) && getMeetingData().leaveMeetingReason != 110000223) {
            LogUtil.d("MeetingEngineBase", "handleRtcNetCheckEvent called = $rtcNetCheckEvent")
            connectError(110000223)
        }
    }

    private fun updateTimeUseHint(hintTxt: String?, remainSecond: Long) {
        if (mMainView != null) {
            mMainView!!.updateMeetingWarningHint(hintTxt)
            mMainView!!.notifyMeetingRemainingTime(remainSecond)
        }
    }

    private fun onAudioUserRefreshed(bean: MeetingUserBean?) {
        LogUtil.d("MeetingEngineBase", "observe data | audio user refresh userId is ${bean?.userId ?: "null"}" + "      local userId = ${getMeetingData().getLocalUserId()}")
        // The proximity sensor is re-evaluated whenever the audio user or route changes.
        refreshProximitySensor() // 重置监听器
    }

    private fun onAudioRouteChanged(status: MeetingRTCStatus) {
        LogUtil.d("MeetingEngineBase", "observe data | audio route state = $status")
        refreshProximitySensor() // 重置监听器
    }

    private fun logMicTakeOver(isTakeOver: Boolean) {
        val isHost = DataEngine.dataHelper.isHost
        LogUtil.d("MeetingEngineBase", "observe data | mic take over isTakeOver = $isTakeOver" + "    isHost = " + isHost)
        // Only a non-host whose microphone was taken over sees the toast.
        if (!isHost && isTakeOver) {
            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_0737a0))
        }
    }

    private fun onMicTakeOverChanged(isTakeOver: Boolean) {
        LogUtil.d("MeetingEngineBase", "observe data | mic take over isTakeOver = $isTakeOver")
        // The toast check runs on the UI thread 500 ms later and reads host status at that moment,
        // not when the change arrived.
        ThreadManager.getInstance().runOnUiDelayed({ logMicTakeOver(isTakeOver) }, 500L)
    }

    private fun onAllowRenameChanged(allowRename: Int) {
        LogUtil.d("MeetingEngineBase", "observerAllowRename | $allowRename ,now isAllowRename=$isAllowRename")
        // Only the value 1 allows renaming; any other value disables it. The log above shows the
        // value before this update.
        isAllowRename = allowRename == 1
    }

    private fun onPolledInLayoutChanged(isPolledInLayout: Boolean?) {
        LogUtil.d("MeetingEngineBase", "observerIsPolledInLayout | isPolledInLayout = $isPolledInLayout")
        if (mMainView != null) {
            mMainView!!.setPollState(isPolledInLayout)
        }
    }

    private fun onFileStatusChanged(status: FIleStatus?) {
        //文件播放的横竖屏
        if (status != null) {
            // Any non-null file status re-applies the automatic orientation.
            autoSetLandScape()
        }
    }

    private var mMeetingData: MeetingData? = null

    private fun onMeetingInfoChanged(meetingInfoBus: MeetingInfoBus?) {
        // Status 1 is posted only when the bus carries data, but enter-apply handling runs
        // regardless, even when the host is null.
        if (mMeetingActionProxy != null && meetingInfoBus != null && meetingInfoBus.data != null) {
            mMeetingActionProxy!!.postStatus(1)
        }
        handleEnterApplyData(DataEngine.dataHelper.host)
    }

    private fun onUserListChanged(userListBean: MeetingUserListBus?) {
        LogUtil.d("MeetingEngineBase", "observer data | observeCombUserList")
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy!!.postStatus(2)
        }
        val host = DataEngine.dataHelper.host
        if (host != null) {
            handleEnterApplyData(host)
            handleSpeakApplyData(host)
        }

        //请求会中轮询列表
        mMeetingWSSCtrl?.sendRequestLayoutPolledUserListGet()
    }

    private fun onAiBotChanged(bus: NotificationMeetingAiBotChanged?) {
        handleMeetingAiBotChanged()
    }

    private fun onAiBotSetResponse(response: ResponseMeetingAiBotSet?) {
        // A null response or error code 0 is treated as success and shows nothing.
        if (response != null && response.errorCode != 0) {
            LogUtil.e("MeetingEngineBase", "AI 托管设置请求被服务端拒绝：errorCode=${response.errorCode}")
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_ai_bot_setting_failed)
        }
    }

    private fun onDurationBalanceChanged(bus: DurationBalanceBus?) {
        // An event without data is ignored and leaves the free-duration state unchanged.
        val data = bus?.data ?: return
        handleMeetingDurationFree(data.durationFree)
    }

    private fun onSpeakApplyListChanged(bean: ApplySpeakListBus?) {
        if (bean == null || bean.data == null) {
            return
        }
        // The unread count is replaced with the server total, not added to it.
        getMeetingVM().speakApplyNotReadNum = bean.data!!.total
    }

    private fun onHostChanged(host: BaseUserBus?) {
        // Event 14 fires only for a real "host.change" whose unique id changed, not for repeated
        // host updates.
        if (host != null &&
            host.data != null &&
            TextUtils.equals("host.change", host.event)
            && host.uniqueIdChanged
        ) {
            notifyEvent(14, null)
        }
        // After a host change a local host re-requests meeting info, and the free-duration state
        // is recomputed from the current countLeftSecond.
        if (mMeetingWSSCtrl != null && getMeetingData().isLocalUserHoster()) {
            mMeetingWSSCtrl!!.sendRequestMeetingGetInfo()
        }
        handleMeetingDurationFree(getMeetingData().countLeftSecond)

        // Apply data is rebuilt only once the combined user list has entries.
        if (host != null && DataEngine.dataHelper.comUserListSize > 0) {
            handleEnterApplyData(host)
            handleSpeakApplyData(host)
        }

        // Runs after every host event so AI bot permissions follow the new role.
        handleAiBotPermissionAfterRoleChanged()
    }

    private fun onCreatorChanged(host: BaseUserBus?) {
        if (host != null && host.data != null) {
            getMeetingData().setIsCreator(host.data!!.userId)
        }
    }

    private fun onSpeakerChanged(speaker: BaseUserBus?) {
        // Event 13 fires only for a real speaker change while already in the meeting.
        if (speaker != null &&
            speaker.data != null &&
            TextUtils.equals("speaker.change", speaker.event)
            && speaker.uniqueIdChanged && getMeetingData().isInMeeting()
        ) {
            notifyEvent(13, null)
        }

        if (mMeetingWSSCtrl != null && getMeetingData().isLocalSpeaker()) {
            mMeetingWSSCtrl!!.sendRequestMeetingGetInfo()
        }
    }

    private fun onApplyListChanged(bean: MeetingApplyListBus?) {
        // A missing list resets the enter-apply count to 0.
        val total = if (bean != null && bean.data != null) bean.data!!.total else 0
        getMeetingVM().updateEnterMeetingApplyCount(total)
    }

    private fun onMeetingRiskWarning(isLeave: Boolean) {
        FlagLogger.logWithFlag("MEETING_RISK_WARNING | isLeave = ", "MeetingEngineBase", isLeave)
        if (isLeave) {
            // A host ends the meeting for everyone; others only leave. Link id, access code and
            // URL are then cleared in both cases.
            if (mMeetingData!!.isHost()) {
                handlerCloseMeeting()
            } else {
                handlerLeaveMeeting(null)
            }
            MeetingSDKApp.getInstance().setLinkId("")
            MeetingSDKApp.getInstance().setAccessCode("")
            MeetingSDKApp.getInstance().setMeetingUrl("")
        }
    }
}
