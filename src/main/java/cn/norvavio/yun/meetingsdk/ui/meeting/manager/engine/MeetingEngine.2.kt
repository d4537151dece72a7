package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.meetless.MeetlessWebLauncher
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.call.CallStateManager
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingAudioFocusHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.VolumeChangeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import org.json.JSONException
import org.json.JSONObject

open class MeetingEngine : MeetingEngineBase(){
    companion object {
        val TAG: String = "MeetingEngineBase"
    }

    private val creatingMeetlessFragments =
        mutableMapOf<Long, MeetlessMobileWebViewFragment>()
    /**
     * Keyed by request id, like creatingMeetlessFragments; both entries are removed together when
     * creation fails.
     */
    private val closeMeetlessAfterCommitReasons = mutableMapOf<Long, String>()

    protected var mMeetingActionProxy: MeetingActionProxy? = null
    private var callStateManager: CallStateManager? = null

    private var mMeetingLifeCycleMap: MutableMap<Class<*>, IMeetingLifeCycle>? = mutableMapOf()

    private var fragmentHelper: FragmentHelper? = null
    private var callState = 0
    protected var mFragmentManager: FragmentManager? = null
    protected var mMainView: MeetingMainView? = null

    private var volumeChangeHelper: VolumeChangeHelper? = null
    private var audioFocusHelper: MeetingAudioFocusHelper? = null

    private fun connectError(leaveMeetingReason: Int) {
        LogUtil.d(TAG, "connectError() called with: leaveMeetingReason = [$leaveMeetingReason]")
        mMeetingActionProxy?.cacheSwitchStatus()
        // The reason is stored before exitMeeting so the exit path can read it; the RTC engine is
        // destroyed only after the meeting has been exited.
        meetingData.leaveMeetingReason = leaveMeetingReason
        exitMeeting()
        mMeetingRtcCtrl?.destroyEngineForReLoadMeeting()
    }

    private fun createEnterMeetingProxy() {
        mMeetingActionProxy = MeetingActionProxy(
            this,
            mMeetingRtcCtrl,
            mMeetingWSSCtrl, meetingData.mLocalConfigMap
        )
        setEnterMeetingProxy(mMeetingActionProxy)
    }

    private fun createMeetlessMobileWebView(
        params: MeetlessMobileOpenParams,
        openRequest: MeetlessMobilePageCoordinator.OpenRequest
    ) {
        val hostHelper = fragmentHelper
        if (hostHelper == null) {
            LogUtil.i(
                TAG,
                "[会中Meetless][创建] 宿主已释放，取消创建：requestId=${openRequest.requestId}"
            )
            // Report the failure instead of returning silently, so the coordinator does not keep
            // waiting on this request id.
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            return
        }
        try {
            val fragment = MeetlessWebLauncher.createFragment(params)
            fragment.bindMeetingEngine(this)
            // The tag is derived from the request id, so each open request gets its own fragment
            // tag; the removal listener captures that same tag.
            val tag = buildMeetlessFragmentTag(openRequest.requestId)
            fragment.pageRemovedListener = {
                onMeetlessPageRemoved(tag, fragment)
            }
            // Phones show the page in a bottom sheet hosted by the activity; only pads go on to
            // use the in-meeting panel container.
            if (!MeetingSDKApp.getInstance().isPad()) {
                createMeetlessMobileBottomSheet(
                    fragment = fragment,
                    openRequest = openRequest,
                    tag = tag
                )
                return
            }

            val panelContainerLayoutId = getChildPanelContainerLayoutId(
                "cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting"
            )
            // A non-positive id means no usable container was resolved, so creation is abandoned
            // before any fragment is registered.
            if (panelContainerLayoutId <= 0) {
                MeetlessMobilePageCoordinator.onPageCreationFailed(
                    openRequest.requestId,
                    openRequest.source
                )
                LogUtil.e(
                    TAG,
                    "[会中Meetless][创建] 页面容器不可用：requestId=${openRequest.requestId}"
                )
                return
            }
            // Record the fragment before the transaction is submitted, so onFragmentCreated can
            // find it once the one-shot commit callback runs; the catch block removes it again if
            // anything throws.
            creatingMeetlessFragments[openRequest.requestId] = fragment
            fragment.bindPageCoordinator(openRequest)
            hostHelper.showOneShot(
                fragment,
                tag,
                panelContainerLayoutId
            ) {
                onFragmentCreated(tag, fragment, openRequest)
            }
            LogUtil.i(
                TAG,
                "[会中Meetless][创建] 已提交 Fragment 创建事务：requestId=${openRequest.requestId}，device=${getMeetlessDeviceType()}"
            )
        } catch (throwable: Throwable) {
            // Every failure path clears both per-request maps and reports to the coordinator, so a
            // failed request never stays marked as creating.
            creatingMeetlessFragments.remove(openRequest.requestId)
            closeMeetlessAfterCommitReasons.remove(openRequest.requestId)
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            LogUtil.e(
                TAG,
                "[会中Meetless][创建] 打开智能助手异常：requestId=${openRequest.requestId}，" +
                    "error=${throwable.javaClass.simpleName}"
            )
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_usage_ai_unavailable)
        }
    }

    private fun createMeetlessMobileBottomSheet(
        @NonNull fragment: MeetlessMobileWebViewFragment,
        @NonNull openRequest: MeetlessMobilePageCoordinator.OpenRequest,
        @NonNull tag: String
    ) {
        val hostActivity = activity
        if (hostActivity == null) {
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            LogUtil.e(
                TAG,
                "[会中Meetless][创建] Phone BottomSheet 宿主 Activity 不可用：requestId=${openRequest.requestId}"
            )
            return
        }

        // Register the page before showPage, because the commit callback may run and look it up;
        // the null-dialog branch below undoes this registration.
        creatingMeetlessFragments[openRequest.requestId] = fragment
        val hostDialog = MeetlessMobileBottomSheetDialogFragment.showPage(
            hostActivity.supportFragmentManager,
            tag,
            fragment,
            openRequest
        ) {
            onBottomSheetCommitted(tag, fragment, openRequest)
        }
        // A null dialog means no transaction was committed, so both maps are cleared and the
        // coordinator is told, leaving no request pending.
        if (hostDialog == null) {
            creatingMeetlessFragments.remove(openRequest.requestId)
            closeMeetlessAfterCommitReasons.remove(openRequest.requestId)
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            LogUtil.e(
                TAG,
                "[会中Meetless][创建] Phone BottomSheet 事务提交失败：requestId=${openRequest.requestId}"
            )
            return
        }
        LogUtil.i(
            TAG,
            "[会中Meetless][创建] 已提交 Phone BottomSheet：requestId=${openRequest.requestId}"
        )
    }

    /**
     * 根据子面板 Fragment 类名选择其容器 id
     */
    private fun getChildPanelContainerLayoutId(fragmentClassName: String): Int {
        // The full-screen captions page always uses the root view, even on pad. Otherwise the
        // order is: pad body panel, then the SDK fragment callback's container, then the root
        // view.
        if ("cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsFullScreenFragment" == fragmentClassName) {
            return rootView.id
        }
        if (MeetingSDKApp.getInstance().isPad()) {
            val lifeCycle = getMeetingLifeCycleMap()[IMeetingBodyView::class.java]
            if (lifeCycle is MeetingBodyPadView) {
                return lifeCycle.getMeetingPanelContainer()
            }
        }
        if (MeetingSDKApp.getInstance().getFragmentCallback() != null) {
            return MeetingSDKApp.getInstance().getFragmentCallback().getContainerId()
        }
        return rootView.id
    }

    private fun getMeetingLifeCycleMap(): MutableMap<Class<*>, IMeetingLifeCycle> {
        // Recreated lazily if the field was set to null; a LinkedHashMap keeps lifecycles in
        // insertion order.
        if (mMeetingLifeCycleMap == null) {
            mMeetingLifeCycleMap = LinkedHashMap()
        }
        return mMeetingLifeCycleMap!!
    }

    @NonNull
    private fun getMeetlessDeviceType(): String {
        val platform = if (MeetingSDKApp.getInstance().isPad()) "pad" else "phone"
        return platform
    }

    private fun handleAiBotPermissionAfterRoleChanged() {
        // Hosts are never restricted here; only a non-host loses the page when the AI bot is not
        // allowed.
        if (meetingData == null || meetingData.isLocalUserHoster) {
            return
        }
        if (!DataEngine.dataHelper.isAiBotAllowed) {
            val closed = closeMeetlessMobileWebView("host_role_changed_ai_bot_disabled")
            AgoraBoolLogger.logFlag("主持人角色变化后校验 AI 托管权限：closed=", TAG, closed)
            // The toast appears only when a page was actually closed, so users without an open
            // page see nothing.
            if (closed) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_ai_custody_disabled)
            }
        }
    }

    private fun handleEventsByHasTarget(event: MeetingEvent?) {
        LogUtil.d(TAG, "handleEventsByHasTarget() called with: meetingEvent = [$event]")
        if (event == null)
            return
        if (TextUtils.isEmpty(event.event))
            return
        when (event.event) {
            "show" -> {
                val mFragmentManager = mFragmentManager ?: return
                val show = mFragmentManager.findFragmentByTag(event.targetTag)
                val ft = mFragmentManager.beginTransaction() ?: return
                ft.show(show!!)
                // commitAllowingStateLoss lets the change go through after the activity state is
                // saved; the visibility change may then be lost if the state is restored.
                ft.commitAllowingStateLoss()
            }
            "hide" -> {
                val mFragmentManager = mFragmentManager ?: return
                val hide = mFragmentManager.findFragmentByTag(event.targetTag)
                val ft = mFragmentManager.beginTransaction() ?: return
                ft.hide(hide!!)
                ft.commitAllowingStateLoss()
            }
            else -> {
                val mFragmentManager = mFragmentManager ?: return
                val fragment = mFragmentManager.findFragmentByTag(event.targetTag)
                // Any other event is forwarded only when the tagged fragment is a
                // MeetingChildBaseView; other fragments ignore it.
                if (fragment != null && fragment is MeetingChildBaseView) {
                    fragment.handleEvent(event)
                }
            }
        }
    }

    private fun handleEventsByNoTarget(event: MeetingEvent?) {
        LogUtil.d(TAG, "handleEventsByNoTarget() called with: meetingEvent = [$event]")
    }

    /**
     * 处理会议控制状态改变事件
     */
    private fun handleMeetingControlChanged(bus: MeetingControlStateBus?) {
        // Both the data and the event name are required; a bus missing either is ignored.
        val controlInfo = bus?.data ?: return
        val event = bus.event ?: return
        when (event) {
            "user.mute" -> {
                hostMuteMemberMicroPhone(controlInfo.mute)
            }
            // 处理文档预览权限变更
            "preview.doc.permission" -> {
                if (null != meetingData) {
                    val jsCall = meetingData.meetingJSCallback
                    // The JS call is made only when preview permission is false, and only if a JS
                    // callback is registered.
                    if (null != jsCall && !controlInfo.previewDocumentPermissible) {
                        jsCall.evaluateJSCallCommandFollowDoc()
                    }
                }
            }
        }
    }

    private fun handleMeetingAiBotChanged(){
    }


    private fun handleParams() {
        LogUtil.i(TAG, "handleParams --> handler after map = ${meetingData.mLocalConfigMap?.toString() ?: "null"}")
        initMeetingMediaConfig()
        val meetingTitleStr =
            SharedPrefsUtils.getStringPreference(activity, mMeetingUrl)
        if (CommonUtil.isStrValid(meetingTitleStr)) {
            try {
                val meetingTitle = JSONObject(meetingTitleStr)
                if (meetingTitle.has("title")) {
                    meetingData.titleName = meetingTitle.getString("title")
                }
                if (meetingTitle.has("needTitleBar")) {
                    meetingData.isShowTitleBar =
                        meetingTitle.getBoolean("needTitleBar")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }


    private fun handlerMeetingClose() {
        LogUtil.i(TAG, "MeetingSocketNotifyCallBack  notifyMeetingClose")
        // Mark the meeting finished and set the leave reason before meetingClose and exitMeeting
        // run, so both see the final state.
        meetingData.isMeetingFinish = true
        meetingData.leaveMeetingReason = 100
        meetingClose()
        exitMeeting()
    }

    private fun handlerRtcInfo(bus: RtcDetailInfoBus?) {
        if (null == bus || TextUtils.isEmpty(bus.event)) return
        when (bus.event) {
            "rtc_token_get" -> {
                onGetToken(bus.data)
            }
            "rtc_token_renew" -> {
                onGetNewToken(bus.data)
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * 第一次进入检测当前媒体音量
     */
    private fun firstTimeCheckVolume() {
        volumeChangeHelper?.apply {
            val audioUser = meetingVM.getAudioUser()
            val localUser = meetingData.localUser
            // The local user counts as active only when they are the current audio user, matched
            // by userId.
            val active = audioUser != null && TextUtils.equals(localUser.userId, audioUser.userId)
            checkEnterMeetingSpeakerVolume(active)
        }
        //初始化获取音频焦点
        audioFocusHelper?.requestCallAudioFocus()
    }

    /**
     * 监听通话状态
     */
    private fun getAndListenCallState(activity: FragmentActivity?) {
        if (activity == null) {
            LogUtil.e(TAG, "getAndListenCallState() activity is null")
            return
        }

        val manager = callStateManager ?: run {
            LogUtil.e(TAG, "getAndListenCallState() callStateManager is null")
            return
        }

        // Without the phone-state permission, no state is read and no listener is registered.
        if (!manager.isPermissionGranted(activity)) {
            LogUtil.e(TAG, "getAndListenCallState() no permission")
            //do not request phone state
            return
        }

        LogUtil.d(TAG, "start getAndListenCallState()")

        // The current state is read and reported once up front, because the listener only reports
        // later changes.
        callState = manager.getCallState()
        reportCallState(callState)

        // Existing listeners are removed before a new one is added, so repeated calls never
        // register duplicate listeners.
        manager.removeAllCallStateListeners()
        manager.addCallStateListener { callState, info ->
            onCallStateChanged(callState, info)
        }
    }

    private fun destroyCallStateListener() {
        LogUtil.d(TAG, "destroyCallStateListener()")
        callStateManager?.removeAllCallStateListeners()
    }

    private fun handleSpeakApplyData(bus: BaseUserBus?) {
        LogUtil.d(TAG, "handleSpeakApplyData() called with: hostUser = [${bus?.toString() ?: "null"}]")
        var data = bus?.data ?: return
        val curUser = meetingData.isLocalUser(data.combUserUniqueKey)
        if (null != bus && curUser) {
            LogUtil.d(TAG, "handleSpeakApplyData() cur user is host")
            // The speak-apply list is requested only when the bus user is the local user and a
            // websocket helper exists.
            mMeetingWSSCtrl?.getWebsocketApiHelper()?.apply {
                val command: RequestCommonCommand = RequestIdCommonCommand<Any>().apply {
                    this.command = "user.speak.apply.list"
                    this.args = hashMapOf()
                }
                sendCommand(command)
            }
        } else {
            LogUtil.d(TAG, "handleSpeakApplyData() cur user no is host")
        }
    }

    private fun handleTimeUseCount(remainingTime: Long) {
        if (meetingData == null) {
            return
        }
        // The warning flag is set even when there is no main view to show the message.
        meetingData.meetingRemainingTimeWarningFlag = true
        val string = AppUtil.getString(MeetingSdkResources.string.meetingsdk_meeting_duration_warning)
        val str: String =
            String.format(string, java.lang.String.valueOf(MeetingBusinessUtil.getReaminingTimeDesc(remainingTime)))
        if (mMainView != null) {
            // The warning view is updated on the UI thread.
            ThreadManager.getInstance().runOnUi {
                showTimeUseWarning(str, remainingTime)
            }
        } else {
            LogUtil.e(TAG, "handleMeetingDurationFree:viewInterface==null")
        }
    }

    @Nullable
    private fun findMeetlessHostFragment(@NonNull tag: String): Fragment? {
        // Pad pages are added through fragmentHelper, while phone bottom sheets are added to the
        // activity's supportFragmentManager, so both places are searched.
        return fragmentHelper?.getFragment(tag)
            ?: activity?.supportFragmentManager?.findFragmentByTag(tag)
    }

    private fun handleEnterApplyData(bus: BaseUserBus?) {
        LogUtil.d(TAG, "handleEnterApplyData() called with: hostUser = [${bus?.toString() ?: "null"}]")
        var data = bus?.data
        if((null == bus || null == data)){
            return
        }

        // Only when the event concerns the local user are the entry apply list and the three
        // record/AI apply lists requested.
        if(meetingData.isLocalUser(data.combUserUniqueKey)){
            LogUtil.d(TAG, "handleEnterApplyData() cur user is host")
            mMeetingWSSCtrl?.apply {
                this.requestApplyList()
                this.requestRecordAIApplyList("start_record")
                this.requestRecordAIApplyList("ai_minutes_start")
                this.requestRecordAIApplyList("ai_minutes_stop")
            }

        } else{
            LogUtil.d(TAG, "handleEnterApplyData() cur user no is host")
        }


    }
}
