package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder
import cn.norvavio.yun.meetingsdk.app.IntValueLogger
import cn.norvavio.yun.meetingsdk.app.StringPairLogger
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.meetless.MeetlessWebLauncher
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.util.OnFrontUtil
import livelog.LiveLogUtil
import app.log.BooleanLogger
import sensor.ProximitySensorController
import java.lang.ref.Reference
import java.lang.ref.WeakReference

open class MeetingEngine : MeetingEngineBase() {
    protected var mMeetingActionProxy: MeetingActionProxy? = null
    private var proximitySensor: ProximitySensorController? = null
    protected var mMeetingViewManager: MeetingViewManager? = null
    private var isApplicationBack = false
    /**
     * Pages between open request and commit, keyed by requestId.
     */
    private val creatingMeetlessFragments = mutableMapOf<Long, MeetlessMobileWebViewFragment>()
    /**
     * Committed pages, keyed by hostId, with at most one per host.
     */
    private val activeMeetlessFragments = mutableMapOf<String, MeetlessMobileWebViewFragment>()
    /**
     * Close reasons that arrived during creation, applied after commit.
     */
    private val closeMeetlessAfterCommitReasons = mutableMapOf<Long, String>()
    /**
     * One host id per engine instance, used for every open request it makes.
     */
    private val meetlessPageHostId = MeetlessMobilePageCoordinator.generateHostId()
    private val pendingMeetlessOpenParams = mutableMapOf<Long, MeetlessMobileOpenParams>()
    protected var mHostActWeak: WeakReference<FragmentActivity>? = null
    private var mMeetingData: MeetingData? = null

    private fun observerData() {
        val engine = DataEngine
        engine.getDataHelper().observerSocketEvent(getViewLifecycleOwner()) { bus -> handlerSocketEvent(bus) }
        engine.getDataHelper().observerDurationBalanceBus(getViewLifecycleOwner()) { bus -> handleDurationBalance(bus) }
        engine.getDataHelper().observerRtcInfoBus(getViewLifecycleOwner()) { bus -> handlerRtcInfo(bus) }
        engine.getDataHelper().observeMeetingInfo(getViewLifecycleOwner()) { bus -> handleMeetingInfo(bus) }
        engine.getDataHelper().observeCombUserList(getViewLifecycleOwner()) { bus -> handleCombUserList(bus) }
        engine.getDataHelper().observeHost(getViewLifecycleOwner()) { bus -> handleHost(bus) }
        engine.getDataHelper().observeCreator(getViewLifecycleOwner()) { bus -> handleCreator(bus) }
        engine.getDataHelper().observeSpeaker(getViewLifecycleOwner()) { bus -> handleSpeaker(bus) }
        engine.getDataHelper().observeMeetingControl(getViewLifecycleOwner()) { bus -> handleMeetingControlChanged(bus) }
        engine.getDataHelper().observeMeetingAiBotChanged(getViewLifecycleOwner()) { changed -> handleAiBotChanged(changed) }
        engine.getDataHelper().observeMeetingAiBotSetResult(getViewLifecycleOwner()) { set -> handleAiBotSetResult(set) }
        engine.getDataHelper().observerMeetingApplyList(getViewLifecycleOwner()) { bus -> handleApplyList(bus) }
        engine.getDataHelper().observerMeetingApplySpeakList(getViewLifecycleOwner()) { bus -> handleApplySpeakList(bus) }
        engine.getDataHelper().observeMeetingScene(getViewLifecycleOwner()) { integer -> handleMeetingScene(integer) }
        engine.getDataHelper().observeAudioRoute(getViewLifecycleOwner()) { status -> handleAudioRoute(status) }
        engine.getDataHelper().observeAudioUser(getViewLifecycleOwner()) { bean -> handleAudioUser(bean) }
        engine.getDataHelper().observeMicTakeOver(getViewLifecycleOwner()) { b -> handleMicTakeOver(b) }
        engine.getDataHelper().observeMeetingSummary(getViewLifecycleOwner()) { b -> handleMeetingSummary(b) }
        engine.getDataHelper().observerAllowRename(getViewLifecycleOwner()) { integer -> handleAllowRename(integer) }
        engine.getDataHelper().observerIsPolledInLayout(getViewLifecycleOwner()) { b -> handlePolledInLayout(b) }
        OnFrontUtil.getInstance().meetingListener(object : OnFrontUtil.OnFrontCallback {
            override fun onBack() {
                LogUtil.d("MeetingEngineBase", "onBack")
                val engine = this@MeetingEngine
                // The flag is set before the refresh, because refreshProximitySensor reads
                // isApplicationBack.
                MeetingEngine.setApplicationBack(engine, true)
                MeetingEngine.callRefreshProximitySensor(engine)
            }

            override fun onFront() {
                LogUtil.d("MeetingEngineBase", "onFront")
                val engine = this@MeetingEngine
                MeetingEngine.setApplicationBack(engine, false)
                MeetingEngine.callRefreshProximitySensor(engine)
            }
        })
        // These observers are registered only if the view model exists at this point, and are not
        // retried later.
        val meetingVM = getMeetingVM()
        if (meetingVM != null) {
            meetingVM.observeFileStatus(getViewLifecycleOwner()) { status -> handleFileStatus(status) }
            meetingVM.observeEnterMeetingApplyCount(getViewLifecycleOwner(), this::setApplyTips)
            meetingVM.observeSpeakApplyCount(getViewLifecycleOwner(), this::setSpeakApplyTips)
            meetingVM.observeImRoomInfo(getViewLifecycleOwner()) { bean -> imRoomInfoUpdated(bean) }
        }
    }

    private fun onMeetlessPageCommitted(
        hostId: String,
        fragment: MeetlessMobileWebViewFragment,
        request: MeetlessMobilePageCoordinator.OpenRequest,
        isBottomSheet: Boolean
    ) {
        // Both entries are removed before any check, so each requestId is consumed exactly once,
        // whether the commit is kept, dropped as stale or fails.
        val creatingFragment = creatingMeetlessFragments.remove(request.requestId)
        val ordinaryCloseReason = closeMeetlessAfterCommitReasons.remove(request.requestId)
        val sheetAttached = findMeetlessHostFragment(hostId)
        // The committed fragment must be the very instance recorded for this requestId. Any other
        // commit is stale: it is unbound from the engine and closed, through its bottom sheet when
        // one is attached, so it never enters activeMeetlessFragments.
        if (creatingFragment !== fragment) {
            LogUtil.i("MeetingEngineBase", "[会中Meetless][创建] 丢弃已失效的事务回调：requestId=${request.requestId}")
            fragment.bindMeetingEngine(null)
            if (sheetAttached is MeetlessMobileBottomSheetDialogFragment) {
                sheetAttached.requestOrdinaryClose("stale_creation_callback")
            } else {
                fragment.requestOrdinaryClose("stale_creation_callback")
            }
            return
        }
        // In bottom-sheet mode the attached host must be a bottom sheet whose page is this
        // fragment. Otherwise the attached host fragment must be this fragment itself.
        val conversationHostAttached = if (isBottomSheet) sheetAttached is MeetlessMobileBottomSheetDialogFragment &&
            sheetAttached.getMeetlessPage() === fragment else sheetAttached === fragment
        if (conversationHostAttached) {
            activeMeetlessFragments[hostId] = fragment
            LogUtil.i("MeetingEngineBase", "[会中Meetless][创建] 页面事务已完成：requestId=${request.requestId}")
            notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 1)
            // A close requested while the page was still being created is stored by requestId and
            // applied only here, once the page is indexed as active.
            if (!TextUtils.isEmpty(ordinaryCloseReason)) {
                LogUtil.i("MeetingEngineBase", "[会中Meetless][关闭] 创建期间收到宿主级关闭，事务完成后立即关闭：reason=$ordinaryCloseReason")
                fragment.requestOrdinaryClose(ordinaryCloseReason!!)
            }
        } else {
            // A commit that did not attach is reported to the coordinator as failed, and the
            // fragment is not indexed.
            MeetlessMobilePageCoordinator.onPageCreationFailed(request.requestId, request.source)
            LogUtil.e("MeetingEngineBase", "[会中Meetless][创建] 页面事务未生效：requestId=${request.requestId}")
        }
    }

    private fun onMeetlessPageRemoved(hostId: String, fragment: MeetlessMobileWebViewFragment) {
        // Removal is by identity, so a newer page already registered under the same hostId is
        // kept.
        if (activeMeetlessFragments[hostId] === fragment) {
            activeMeetlessFragments.remove(hostId)
        }
        // Creating pages are keyed by requestId, so the key is found by a reverse scan on instance
        // identity. Its pending close reason is dropped with it.
        val creatingIds = creatingMeetlessFragments.entries.firstOrNull { it.value === fragment }?.key
        if (creatingIds != null) {
            creatingMeetlessFragments.remove(creatingIds)
            closeMeetlessAfterCommitReasons.remove(creatingIds)
        }
        // Hidden state is signalled only when no page is active or being created.
        if (activeMeetlessFragments.isEmpty() && creatingMeetlessFragments.isEmpty()) {
            notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 0)
        }
        LogUtil.i("MeetingEngineBase", "[会中Meetless][移除] 页面索引已清理：剩余页面数=${activeMeetlessFragments.size}")
    }

    // RTC joined callback.
    private fun onRtcJoin() {
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy!!.postStatus(4)
        }
    }

    private fun onSocketOpen() {
        TimeTool.getInstance().mark("MeetingEngine -> onSocketOpen()")
        LiveLogUtil.setJoinParam("ws_end_time", System.currentTimeMillis())
        if (getMeetingData().meetingJSCallbackSample != null) {
            getMeetingData().meetingJSCallbackSample.onSocketOpen()
        }
        val mMeetingWSSCtrl = this.mMeetingWSSCtrl
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.requestInitData()
        }
        JoinMeetingCostTimeHelper.getInstance().joinWSFinished()
        // The activity is held weakly, so get() may return null once it has been collected. That
        // null is passed through as is.
        val weakReference: Reference<*>? = mHostActWeak
        if (weakReference != null) {
            getAndListenCallState(weakReference.get() as FragmentActivity?)
        }
    }

    // Closes the local mic when the local audio user is in the interrupt state.
    private fun refreshLocalMicByUserList() {
        LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList()")
        val dataBase = mMeetingData
        if (dataBase == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | mMeetingData == null")
            return
        }
        if (!dataBase.isLocalUsedAudioDevice()) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | audio devices not local")
            return
        }
        val localAudioUsers = mMeetingData!!.getLocalAudioUser()
        if (localAudioUsers == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | audioUsers == null")
            return
        }
        val specificState = localAudioUsers.getMeeting_specific_state()
        StringPairLogger.logConcat("refreshLocalMicByUserList() | specificState = ", specificState, "MeetingEngineBase")
        // Same rule as refreshLocalMicByUserUpdate, but driven by the current local audio user
        // rather than by one update event.
        if (specificState != null && specificState == "interrupt") {
            val vm = getMeetingVM()
            if (vm == null) {
                LogUtil.e("MeetingEngineBase", "refreshLocalMicByUserList() | meetingDataViewModel == null")
                return
            }
            val micOpen = vm.isMicOpen()
            BooleanLogger.logWithFlag("refreshLocalMicByUserList() | isMicOpen = ", "MeetingEngineBase", micOpen)
            if (micOpen) {
                LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | real close mic")
                switchMicroPhoneStatus(false, 0, false)
            }
        }
    }

    /*
    only update user by phone event ,sdk can compare specific state
    */
    private fun refreshLocalMicByUserUpdate(userUpdateBus: UserUpdateBus?) {
        LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate()")
        if (userUpdateBus == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | userUpdateBus == null")
            return
        }
        if ("update.user" != userUpdateBus.getEvent()) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | event no update user")
            return
        }
        if (userUpdateBus.getData() == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | userUpdateBus.getData() == null")
            return
        }
        // Only user type 0 passes this check.
        if (userUpdateBus.getData().getUserType() != 0) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | user no joined")
            return
        }
        // Only updates with bit 23 of the item update type set go on, since 1 shl 23 is 8388608.
        if ((userUpdateBus.getData().getItemUpdateType() and (1 shl 23)) == 0) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | no phone state change")
            return
        }
        val dataBase = mMeetingData
        if (dataBase == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | mMeetingData == null")
            return
        }
        // Only updates for the local user can touch the local mic.
        if (!dataBase.isLocalUser(userUpdateBus.getData().getUniqueId())) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | no local user update")
            return
        }
        if (!mMeetingData!!.isLocalUsedAudioDevice()) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | audio devices not local")
            return
        }
        val localAudioUsers = mMeetingData!!.getLocalAudioUser()
        if (localAudioUsers == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | localAudioUsers == null")
            return
        }
        val specificState = localAudioUsers.getMeeting_specific_state()
        StringPairLogger.logConcat(
            "refreshLocalMicByUserUpdate() | specificState = ",
            specificState,
            "MeetingEngineBase"
        )
        // Only the "interrupt" state closes the mic, and only while it is open, so a closed mic is
        // never switched again.
        if (specificState != null && specificState == "interrupt") {
            val vm = getMeetingVM()
            if (vm == null) {
                LogUtil.e("MeetingEngineBase", "refreshLocalMicByUserUpdate() | meetingDataViewModel == null")
                return
            }
            val micOpen = vm.isMicOpen()
            BooleanLogger.logWithFlag(
                "refreshLocalMicByUserUpdate() | isMicOpen = ",
                "MeetingEngineBase",
                micOpen
            )
            if (micOpen) {
                LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | real close mic")
                switchMicroPhoneStatus(false, 0, false)
            }
        }
    }

    /*
     * the controller will listen and trigger by
     * 1 audio output
     * 2 front and back status of this app
    *
    * if the audio is local, the audio channel is earpiece and the app is in front true.
    * if not false
    */
    private fun refreshProximitySensor() {
        val audioLocal = getMeetingData().isLocalUsedAudioDevice()
        val audioRoute = DataEngine.getDataHelper().getAudioRoute()
        val isEarpiece = (audioRoute == 1)
        val isApplicationFont = (!isApplicationBack)
        // All three conditions must hold. For example, with local audio, route 1 and the app in
        // front the sensor is enabled, but moving to the background disables it.
        val isListener = (audioLocal && isEarpiece && !isApplicationBack)
        LogUtil.d(
            "MeetingEngineBase",
            ConcatBuilder.build(
                "refreshProximitySensor | isAudioLocal = ", audioLocal, isEarpiece,
                "   isEarpiece = ", "    isApplicationFont = "
            ).append(isApplicationFont).append("   isListener = ").append(isListener).toString()
        )
        // No-op while no sensor controller is set.
        proximitySensor?.setEarpiece(isListener)
    }

    // Removes the fragment in the given transaction when its container is registered.
    private fun removeChildFragment(hostId: String?, fragment: Fragment?, fragmentTransaction: FragmentTransaction?) {
        if (mMeetingViewManager != null && !TextUtils.isEmpty(hostId) && fragment != null) {
            val container = mMeetingViewManager!!.getContainerId(hostId!!)
            // A container id of 0 means no container is registered for hostId, so nothing is
            // removed.
            if (container == 0) {
                return
            }
            // The removal is only added to the caller's transaction. A null transaction leaves the
            // fragment in place.
            fragmentTransaction?.remove(fragment)
        }
    }

    private fun removeMeetlessMobileWebView(reason: String) {
        if (creatingMeetlessFragments.isNotEmpty()) {
            creatingMeetlessFragments.keys.forEach { requestId ->
                cancelCreatingMeetless(reason, requestId)
            }
        }

        // Creating pages are cancelled before the event and hidden notice are sent. Active pages
        // are closed afterwards.
        notifyEvent(10, "cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting")
        notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 0)

        // The loop runs over a snapshot, so changes to activeMeetlessFragments while pages close
        // do not disturb it. The logged count is the snapshot size.
        val activeFragments = LinkedHashMap(activeMeetlessFragments)
        activeFragments.forEach { (hostId, fragment) ->
            closeActiveMeetless(reason, hostId, fragment)
        }
        LogUtil.i(
            "MeetingEngineBase",
            "[会中Meetless][移除] 已请求移除全部页面：reason=$reason，数量=${activeFragments.size}"
        )
    }

    // Logs the call state and sends it over the meeting socket.
    private fun reportCallState(callState: Int) {
        // Only the three known states are logged by name. Every value, including unknown ones, is
        // still sent.
        when (callState) {
            TelephonyManager.CALL_STATE_IDLE -> LogUtil.d("MeetingEngineBase", "reportCallState call state idle")
            TelephonyManager.CALL_STATE_RINGING -> LogUtil.d("MeetingEngineBase", "reportCallState call state ringing")
            TelephonyManager.CALL_STATE_OFFHOOK -> LogUtil.d("MeetingEngineBase", "reportCallState call state offhook")
            else -> {}
        }
        // Without a socket controller the state is dropped, not queued.
        if (mMeetingWSSCtrl != null) {
            IntValueLogger.logIntValue(callState, "reportCallState() sendSpecificState state = ", "MeetingEngineBase")
            mMeetingWSSCtrl!!.sendSpecificState(callState)
        } else {
            LogUtil.e("MeetingEngineBase", "reportCallState() mMeetingWSSCtrl is null")
        }
    }

    private fun requestMeetlessMobileWebViewOpen() {
        MeetlessWebLauncher.ALLOWED_SCHEMES
        // Unsupported devices get a toast before any open parameters are built.
        if (!MeetlessWebLauncher.isArm64Supported()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_usage_ai_unavailable)
            return
        }
        val openParams = buildMeetlessMobileOpenParams()
        // An empty session id means the open request is never sent.
        if (!TextUtils.isEmpty(openParams.resolveSessionId())) {
            val requestId = MeetlessMobilePageCoordinator.requestOpen(
                meetlessPageHostId,
                openParams.resolveSessionId(),
                openParams.source, meetlessPageHostController
            )
            // A requestId of 0 or less means the coordinator refused the open, and pending params
            // for earlier requests stay untouched.
            if (requestId <= 0L) {
                LogUtil.i("MeetingEngineBase", "会中智能助手打开请求被拒绝，不修改宿主已有待打开参数")
                return
            }
            // The params are kept by requestId until that request's page is handled.
            pendingMeetlessOpenParams[requestId] = openParams
            LogUtil.i("MeetingEngineBase", "会中智能助手打开请求已接受：requestId=$requestId")
        } else {
            LogUtil.e("MeetingEngineBase", "打开智能助手失败：缺少可用会话参数")
            ToastUtil.showCenterToast(R.string.meetingsdk_usage_ai_unavailable)
        }
    }

}
