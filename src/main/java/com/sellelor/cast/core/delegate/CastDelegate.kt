/*
 * Runs a screen-cast session from a host activity. It fetches box|Rooms info, checks the meeting
 * code, gets a join string, calls the box and waits for its signal reply, then joins the meeting
 * and starts projection. onActivityCreate must run first, because it binds the activity, creates
 * the view models and wires every observer. start or startByPcode then begins the chain, which
 * moves forward through LiveData observers and onReceive. Each outcome goes to CastManager's
 * callback through onState. A main-thread timeout races the box reply, guarded by shared flags,
 * and onDestroy tears the session down.
 */
package com.sellelor.cast.core.delegate

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.account.UserManager
import com.sellelor.cast.core.CastManager
import com.sellelor.cast.core.R_2
import com.sellelor.cast.core.bean.RoomsInfo
import com.sellelor.cast.core.callback.ProjectionState
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.core.ext.logE
import com.sellelor.cast.core.ext.logI
import com.sellelor.imlib.IMSDK
import com.sellelor.imlib.mgr.listener.SignalData
import com.sellelor.imlib.mgr.listener.SignalMsgListener
import com.sellelor.imlib.mgr.listener.SignalType
import com.cydelix.projection.ProjectionControlViewModel
import com.cydelix.projection.ProjectionStateCallback
import com.cydelix.projection.ProjectionStateViewModel
import com.cydelix.ready.vm.ReadyMeetingViewModel
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.sdk.TangInterface
import com.cydelix.service.base.IJoinService
import com.cydelix.tangmeeting.util.StatUtil

/**
 * Implementing SignalMsgListener is how box replies arrive in onReceive, once initListener has
 * registered this instance.
 */
class CastDelegate : SignalMsgListener {
    private val TAG = "CastDelegate"

    private lateinit var activity: AppCompatActivity

    /**
     * Built on first access, which happens only in initProjectionStateViewModel after projection
     * starts, so activity is always assigned by then. Calling the factory directly creates an
     * instance that the activity's ViewModelStore does not retain.
     */
    private val stateViewModel by lazy {
        logI(TAG, "ProjectionStateViewModel --->")
        activity.defaultViewModelProviderFactory
            .create(ProjectionStateViewModel::class.java)
    }

    private lateinit var boxViewModel: BoxViewModel
    private lateinit var readyViewModel: ReadyMeetingViewModel
    private lateinit var controlViewModel: ProjectionControlViewModel

    /**
     * Bound to the main looper, so the timeout runnable and the runOnUiThread block in onReceive
     * run on one thread and can read and write the shared flags without locking.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 超时时间管控参数
    private var isTimeOut = false // 是否超时校验标识
    /**
     * Used only to log how long the box took to reply.
     */
    private var callTime: Long = 0L // 调用盒子时间
    /**
     * Neither this nor isTimeOut is ever reset, so each delegate accepts at most one box reply and
     * nothing after a timeout.
     */
    private var isReceiveResp = false // 是否已收到响应信息

    /**
     * Set only when controlViewModel.startProjection succeeds; onDestroy reads it to decide
     * whether the projection grant must be released.
     */
    private var isSuccess = false // 投屏是否成功标识
    /**
     * Becomes true after a successful join and is cleared by stopProjection, so the stop sequence
     * runs at most once per join.
     */
    private var canStop = false // 是否能结束投屏
    private var joinKey: String? = null
    /**
     * Passed with every state report, so callers see null until box info arrives.
     */
    private var roomsInfo: RoomsInfo? = null

    /**
     * Suppresses the lint missing-permission warning raised for moveTaskToFront.
     */
    @SuppressLint("MissingPermission")
    private fun bringActivityToFront() {
        logI(TAG, "onDesktopShareStopped, bring activity to front")
        if (!activity.isFinishing) {
            val activityManager =
                activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }

    // 超时未收到 rooms 响应判定为：呼叫盒子|Rooms超时
    private val mRunnable = Runnable {
        // Setting the flag first makes any later reply return early in onReceive instead of
        // joining after a failure has already been reported.
        isTimeOut = true
        logE(TAG, "呼叫盒子|Rooms超时 ---> isTimeOut: $isTimeOut")
        onState(State.FAILED(ProjectionState.ERROR_BOX_CALL_TIMEOUT.value, activity.getString(R_2.string.cast_error_timeout)))
    }

    /**
     * 监听回调
     * */
    private fun initListener() {
        // Needs the view models from onActivityCreate. Observers are tied to the activity
        // lifecycle, so they stop delivering once it is destroyed.
        logI(TAG, "initListener --->")
        // 监听 Rooms 响应信令
        IMSDK.registerSignalMsgListener(this)
        // 监听获取盒子|Rooms信息回调
        boxViewModel.roomsInfo.observe(activity) { boxInfo: RoomsInfo? ->
            logI(TAG, "获取盒子|Rooms信息 ---> boxInfo: $boxInfo")
            roomsInfo = boxInfo
            // Only a non-null guestPassword moves the chain forward; without one, nothing further
            // is requested or reported here.
            roomsInfo?.guestPassword?.let { pcode ->
                logI(TAG, "获取会议信息 ---> pcode: $pcode")
                readyViewModel.requestExtraInfo(MeetingReq(null, null, pcode), true)
            }
        }
        // 监听获取盒子|Rooms信息错误回调
        boxViewModel.errorMsg.observe(activity) { errorMsg: String? ->
            logE(TAG, "获取盒子|Rooms信息 ---> errorMsg: $errorMsg")
            onState(State.FAILED(ProjectionState.ERROR_BOX_INFO.value, errorMsg!!))
        }
        // 监听获取盒子|Rooms信息异常回调
        boxViewModel.exception.observe(activity) { exception: String? ->
            logE(TAG, "获取盒子|Rooms信息 ---> exception: $exception")
            onState(State.FAILED(ProjectionState.ERROR_BOX_INFO.value))
        }
        // 监听会议信息校验回调
        readyViewModel.extraInfoResult.observe(activity) { extraInfoResult ->
            logI(TAG, "监听校验回调 ---> extraInfoResult: $extraInfoResult")
            if (extraInfoResult.success) {

                // Builds the join request from the signed-in profile and the box's code, marks it
                // with projection = 1 and asks for the join string, whose result arrives in
                // joinKeyHandle.
                val meetingReq = MeetingReq().apply {
                    name = UserManager.getAccount().profile?.display_name
                    email = null
                    userId = null
                    pstnCallNumber = null
                    // Dashes are stripped, so "12-345" becomes "12345".
                    pcode = roomsInfo?.guestPassword?.replace("-", "")
                    preferredVoiceType = PreferredVoiceType.NONE
                    isShowInputName = false
                    isShowInvite = true
                    invitationType = TangInterface.InvitationType.GNET_ADDRESS_BOOK
                    joinFrom = StatUtil.JOIN_TYPE_LOGIN
                    iconUrl = UserManager.getAccount().profile?.avatar
                }
                val joinConferenceReq = readyViewModel.getJoinConferenceReq(meetingReq, false)
                joinConferenceReq.projection = 1
                readyViewModel.getJoinStr(joinConferenceReq)

            } else {
                onState(State.FAILED(ProjectionState.ERROR_MEETING_CHECK.value))
            }
        }
        // 监听调起串回调
        readyViewModel.joinKeyHandle.observe(activity) { joinKeyHandle ->
            logI(TAG, "监听调起串 ---> joinKeyHandle: $joinKeyHandle")
            if (joinKeyHandle.success) {
                joinKey = joinKeyHandle.joinKey
                // If roomsInfo is null, the key is stored but the box is not called and no timeout
                // is armed.
                roomsInfo?.run {
                    boxViewModel.callBox()
                    callTime = System.currentTimeMillis()
                    logI(TAG, "开启超时校验 ---> timeout: ${CastManager.timeOut}")
                    // postDelayed takes CastManager.timeOut in milliseconds; onReceive cancels it
                    // when a reply arrives.
                    handler.postDelayed(mRunnable, CastManager.timeOut)
                }
            } else {
                onState(State.FAILED(ProjectionState.ERROR_JOIN_KEY.value))
            }
        }
        // 监听调起串失败回调
        readyViewModel.joinErrorHandle.observe(activity) { joinKeyHandle ->
            logE(TAG, "监听调起串失败 ---> joinErrorHandle: $joinKeyHandle")
            // The failure text is the timeout string resource with the returned status appended,
            // or "null" when data is absent.
            onState(
                State.FAILED(
                    ProjectionState.ERROR_JOIN_KEY.value,
                    activity.getString(R_2.string.cast_error_timeout) + "${joinKeyHandle.data?.status}"
                )
            )
        }
        // 监听盒子呼叫结果回调
        boxViewModel.callResult.observe(activity) {
            logI(TAG, "监听盒子呼叫结果 ---> callResult: $it")
            // Only a false first value is reported; for a pair (false, 500) the message ends in
            // "(500)". A true result waits for the signal reply.
            if (!it.first) {
                onState(
                    State.FAILED(
                        ProjectionState.ERROR_BOX_CALL.value,
                        activity.getString(R_2.string.cast_error_timeout) + "(${it.second.toString()})"
                    )
                )
            }
        }
    }

    /**
     * 监听投屏状态
     */
    private fun initProjectionStateViewModel() {
        stateViewModel.netLiveData.observe(activity) { isConnected ->
            logI(TAG, "netLiveData ---> $isConnected")
            CastManager.getCastCallback()?.onConnectedStatus(isConnected!!)
        }
        // Registered only after projection succeeds, so box-quit and release events are handled
        // only for a live cast.
        stateViewModel.registerBackToFront(object : ProjectionStateCallback {
            override fun onBoxQuit() {
                logI(TAG, "onBoxQuit --->")
                bringActivityToFront()
                // stopProjection only does work when canStop is true; the meeting is stopped
                // afterwards either way.
                stopProjection()
                controlViewModel.stopMeeting()
            }

            override fun onReleased() {
                logI(TAG, "onReleased --->")
                bringActivityToFront()
                activity.finish()
            }
        })
    }

    /**
     * 加入会议
     */
    private fun joinMeeting() {
        // Reached only from the reply handling for "2000" when joinKey is non-null.
        logI(TAG, "开始入会 ---> joinKey = $joinKey")
        controlViewModel.joinMeeting(joinKey, object : IJoinService.JoinServiceCallback {
            override fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?) {
                logE(
                    TAG,
                    "入会失败 ---> meetingID = $meetingID, errCode = $errCode, errMsg = $errMsg"
                )
                onState(
                    State.FAILED(
                        ProjectionState.ERROR_MEETING_JOIN.value,
                        if (errMsg == null) "" else errMsg
                    )
                )
            }

            override fun onJoinMeetingSucceed(meetingId: Long) {
                logI(TAG, "入会成功 ---> meetingId = $meetingId")
                // canStop is set after startProjection returns, whether or not projection
                // succeeded.
                startProjection()
                canStop = true
            }
        })
    }

    /**
     * 状态变化回调
     */
    private fun onState(state: State) {
        // The safe call makes this a no-op when no callback is registered; the state is still
        // logged.
        CastManager.getCastCallback()?.onState(state, roomsInfo)
        logI(TAG, "onState ---> $state")
    }

    /**
     * 开启悬浮窗
     */
    private fun startFloat() {
        logI(TAG, "startFloat ---> $isSuccess")
        val floatText = activity.getString(R_2.string.cast_float_stop)
        // The floating control's action runs stopProjection, so it obeys the same canStop gate.
        controlViewModel.startFloat(floatText) { stopProjection() }
        // Sends the whole task to the background, leaving the floating control as the visible
        // entry point.
        activity.moveTaskToBack(true)
    }

    /**
     * 开始投屏
     */
    private fun startProjection() {
        logI(TAG, "开始投屏 --->")

        // On failure, isSuccess stays false, so onDestroy will release the projection.
        if (controlViewModel.startProjection()) {
            isSuccess = true
            onState(State.SUCCESS)
            initProjectionStateViewModel()
            startFloat()
            logI(TAG, "投屏成功 ---> $isSuccess")
        } else {
            val projectionState = ProjectionState.ERROR_PROJECTION
            onState(State.FAILED(projectionState.value))
            logI(TAG, "投屏失败 ---> ${projectionState.value}")
        }
    }

    /**
     * Must be called before start, startByPcode or onActivityResult, since all of them use the
     * lateinit view models and activity.
     */
    fun onActivityCreate(activity: AppCompatActivity) {
        logI(TAG, "onActivityCreate --->")

        this.activity = activity
        boxViewModel = activity.defaultViewModelProviderFactory.create(BoxViewModel::class.java)
        readyViewModel =
            activity.defaultViewModelProviderFactory.create(ReadyMeetingViewModel::class.java)

        controlViewModel =
            activity.defaultViewModelProviderFactory.create(ProjectionControlViewModel::class.java)

        logI(TAG, "onActivityCreate ---> 申请投屏权限")
        // Begins the projection-permission request, whose result comes back through the activity
        // into onActivityResult.
        controlViewModel.prepareProjection(activity)

        initListener()
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onReady: (Boolean) -> Unit
    ) {
        // The boolean from the control view model is passed straight to onReady; this class keeps
        // no record of it.
        val state = controlViewModel.onPrepareProjectionActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )
        logI(TAG, "onActivityResult ---> 申请投屏权限：${state}")
        onReady.invoke(state)
    }

    fun onDestroy() {
        logI(TAG, "onDestroy ---> needReleaseProjection: ${!isSuccess}")
        // After a successful cast, the projection is left to the floating control and the stop
        // path.
        if (!isSuccess) {
            // 当失败时需要释放 mediaProjection
            controlViewModel.releaseProjection()
        }
        // 移除超时回调
        handler.removeCallbacks(mRunnable)
        // With the pending timeout already removed above, unregistering means no callback can
        // reach an activity that is being destroyed.
        IMSDK.unregisterSignalMsgListener(this)
    }

    /**
     * 接收信令解析数据
     */
    override fun onReceive(type: SignalType?, data: SignalData?) {
        logE(
            TAG,
            "接收盒子|Rooms响应 ---> onReceive signal -> data = ${data?.command} ,delayMillis = ${System.currentTimeMillis() - callTime}"
        )

        // Replies may arrive off the main thread; posting here keeps flag access on the same
        // thread as the timeout.
        activity.runOnUiThread {
            data?.let {
                if (it.command == "projection_change") {
                    // A late reply after the timeout, or a duplicate, is dropped before the
                    // timeout is cancelled.
                    if (isTimeOut) return@runOnUiThread
                    if (isReceiveResp) return@runOnUiThread
                    isReceiveResp = true
                    handler.removeCallbacks(mRunnable)

                    // Only "2000" moves on to joining; "2001" and "2002" map to their own
                    // messages, and any other value becomes a box-call failure.
                    when (it.data?.get("cmdId")) {
                        "2000" -> {
                            if (joinKey != null) {
                                joinMeeting()
                            }
                        }

                        "2001" -> {
                            onState(
                                State.FAILED(
                                    ProjectionState.ERROR_BOX_CALL.value,
                                    activity.getString(R_2.string.cast_error_call_2001) + "(2001)"
                                )
                            )
                        }

                        "2002" -> {
                            onState(
                                State.FAILED(
                                    ProjectionState.ERROR_BOX_CALL.value,
                                    activity.getString(R_2.string.cast_error_call_2002) + "(2002)"
                                )
                            )
                        }

                        else -> {
                            // Uses cmdData as the message when it is a String, otherwise an empty
                            // string.
                            onState(
                                State.FAILED(
                                    ProjectionState.ERROR_BOX_CALL.value,
                                    it.data?.opt("cmdData") as? String ?: ""
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    fun start() {
        logI(TAG, "start ---> 获取盒子|Rooms信息")
        // The result reaches the roomsInfo, errorMsg or exception observer set up in initListener.
        boxViewModel.getBoxInfoByCode()
    }

    fun startByPcode(
        pCode: String,
        roomsUserId: String
    ) {
        logI(TAG, "start ---> 开始通过会议码投屏")
        // Builds RoomsInfo from the caller's code and user id instead of fetching it by code.
        boxViewModel.castByPcode(RoomsInfo(pCode, roomsUserId))
    }

    fun stopProjection(): Boolean {
        logI(TAG, "结束投屏 ---> $canStop")
        // Runs hideFloat, stopFloat and then stopProjection, and returns the last call's result;
        // without a prior join it returns false and touches nothing.
        val stopProjection = if (canStop) {
            controlViewModel.hideFloat()
            controlViewModel.stopFloat()
            controlViewModel.stopProjection()
        } else false
        // Clearing the flag here makes a second call, for example from onBoxQuit after the float's
        // stop action, return false.
        canStop = false
        return stopProjection
    }
}
