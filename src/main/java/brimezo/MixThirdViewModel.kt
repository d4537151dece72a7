/*
 * Connects the app to third-party meeting engines: it initializes them through
 * KMixEngineController, logs in, starts meetings, and turns engine callbacks into LiveData values
 * and MeetingActivityGuard checks. A join begins when postClientConfig posts a
 * BrimeZoClientConfig. The forever observer that initEngine attaches then calls startEnterMeeting,
 * which routes by engineProvider to joinMeetingForQS or joinMeetingForXy. Engine results come back
 * through the BrimeZoCallback overrides and are posted to requestStatusData, joinStatusData,
 * userStatusData and meetingInfoData. handleJoinStatus and handleRequestStatus take those statuses
 * with an Activity to drive the loading dialog and the guard. cas, user and initStatus are shared
 * state: callbacks and HTTP responses write them, and later join and login calls read them.
 */
package brimezo

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdInItStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdJoinStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdLoginStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoInfoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoUserStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingbase.brimezo.SDKFeaturePlugin
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.SettingDialogCallback
import cn.norvavio.yun.meetingbase.brimezo.params.InitParams
import cn.norvavio.yun.meetingbase.brimezo.params.LoginParams
import cn.norvavio.yun.meetingbase.brimezo.params.PreMeetingInfo
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcConfig
import cn.norvavio.yun.meetingsdk.bean.brimezo.LogUploadEvent
import cn.norvavio.yun.meetingsdk.bean.brimezo.ThirdTokenConfigBean
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard
import cn.norvavio.yun.meetingsdk.web.plugin.MeetingFeature

import com.google.gson.Gson

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.meeting.entry.MeetingLoadCostReport
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import callbacks.SettingResultCallback

/**
 * Bridges the third-party meeting engines to the UI: it receives engine callbacks as
 * BrimeZoCallback and republishes them as LiveData, Toasts and Activity-guard checks.
 */
class MixThirdViewModel(manager: KMixManager) : BrimeZoCallback {

    /**
     * Every engine call in this class goes through this controller. It gets this view model as its
     * callback target here, and initEngine registers the view model again with setCallBack after
     * create.
     */
    private val engine = KMixEngineController(manager, this)
    val notifier = BrimeZoModel(this)

    //全时会议使用的cas地址
    private var cas = ""

    /**
     * Filled from h5_page_url.participant_list_url when the init-token request in initSDK
     * succeeds; it stays empty when that field is missing.
     */
    var participantListUrl = ""
    /** Set by the home page; runs after each meeting info report so its list refreshes. */
    var notifyRefreshList: (() -> Unit)? = null
    /**
     * Written only by initStatusChanged. initSDK starts a new init only while this is INIT_NO_INIT
     * or INIT_FAILED, so calls made during or after a successful init do nothing.
     */
    var initStatus = ThirdInItStatus.INIT_NO_INIT
    val userStatusData = ProtectedUnPeekLiveData<BrimeZoUserStatus>()
    val meetingInfoData = ProtectedUnPeekLiveData<BrimeZoInfoStatus>()
    /**
     * Nothing reads this until initEngine attaches clientConfigObserver. After that, each value
     * posted through postClientConfig starts a join via startEnterMeeting.
     */
    val clientConfigData = ProtectedUnPeekLiveData<BrimeZoClientConfig>()

    //同一个监听，用于持续观察配置变化并入会
    private val clientConfigObserver =
        Observer<BrimeZoClientConfig> { startEnterMeeting(it) }
    /**
     * Gets FAILED from every failed join path and from BrimeZoStatus.FAILED, and SUCCESS from
     * BrimeZoStatus.GOING_ON. handleRequestStatus acts only on FAILED.
     */
    val requestStatusData = MeetingLiveData<ThirdRequestStatus>()
    /**
     * Fed only by joinStatusChanged; handleJoinStatus turns these values into loading-dialog and
     * Activity-guard actions.
     */
    val joinStatusData = MeetingLiveData<ThirdJoinStatus>()
    /**
     * Created on the first QS join if nothing has set it, then handed to SDKFeaturePlugin on every
     * QS join, so the same instance is reused across joins.
     */
    var meetingFeature: MeetingFeature? = null

    /**
     * Set from the init-token response in initSDK and reLogin, and cleared at the start of each
     * initSDK attempt. It supplies the login account and overrides user_Id on Xy joins.
     */
    var user: ThirdTokenConfigBean.User? = null
    /**
     * Only the latest callback is kept. openSetting stores it only when an engine exists for the
     * provider, and openSettingCallBack delivers the result to it.
     */
    private var settingCallback: SettingResultCallback? = null
    /**
     * At most one dialog is held. JOIN_START replaces it, and terminal join states and
     * onViewDestroy dismiss it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Runs after every meeting-info report finishes. Nothing here clears it, so it runs again on
     * each later report until a caller resets it.
     */
    var pendingAction: (() -> Unit)? = null

    /**
     * The order matters. The observer registration is queued to the UI thread, the engine is
     * created with the application, this class becomes its callback, and the EventBus registration
     * lets uploadBrimeZoLog receive LogUploadEvent. Call this before postClientConfig, because a
     * config posted before the observer is attached is not observed yet.
     */
    fun initEngine() {
        observeClientConfigAsync()
        engine.create(AppUtil.getApp())
        engine.setCallBack(this)
        EventBusHelper.getDefault().register(this)
    }

    /**
     * The app-wide meeting state is checked first, and only MEETING_ING counts as in a meeting.
     * For any other state, or null, the result comes from the engine controller.
     */
    fun isInMeeting(): Boolean {
        var bool = false
        val curState = MeetingSDKApp.getInstance().getMeetingState()
        LogUtil.d(TAG, "isInMeeting | meetingState=$curState")
        if (curState != null) {
            bool = curState === MeetingSDKApp.MeetingState.MEETING_ING
        }
        if (!bool) {
            bool = engine.isInMeeting()
        }
        return bool
    }

    /**
     * Lets code in the same module call the controller directly.
     */
    internal fun getEngine() = engine

    /**
     * provider picks the engine, using the same numbers as engineProvider. The callback is stored
     * before the setting opens so that openSettingCallBack can answer. With a null activity the
     * callback is still stored but nothing opens. authKey is masked in the log.
     */
    fun openSetting(
        activity: FragmentActivity?,
        userId: String?,
        authKey: String?,
        callback: SettingResultCallback?,
        provider: Int
    ) {
        LogUtil.d(
            TAG,
            "openSetting() called with: userId = $userId, authKey = ${if (authKey == null) "null" else "***"}  provider=$provider"
        )
        // This local engine shadows the controller field for the rest of the method.
        val engine = engine.getEngine(provider)
        if (engine != null) {
            settingCallback = callback
            activity?.let {
                engine.openSetting(it, userId, authKey)
            }
        } else {
            LogUtil.e(TAG, "engine no fount")
        }
    }

    /**
     * observeForever must run on the main thread, so the registration is posted through
     * ThreadManager. The observer is never removed here, so the LiveData keeps a reference to this
     * view model.
     */
    private fun observeClientConfigAsync() {
        try {
            ThreadManager.getInstance().runOnUi {
                clientConfigData.observeForever(clientConfigObserver)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 加入全时会议
     */
    fun joinMeetingForQS(meetingClientConfig: BrimeZoClientConfig?) {
        // Needs the engine for provider 1 and a non-null joinType; if either is missing, it posts
        // FAILED and shows a toast. If the engine has no domain set yet, the rtc config request
        // runs first and start-up waits for its completion. Otherwise start-up runs at once with
        // the current cas.
        LogUtil.d(TAG, "joinMeetingForQS | cas = $cas")
        val engine = engine.getEngine(1)
        if (engine == null) {
            LogUtil.e(TAG, "joinMeetingForQS engine is null")
            postRequestStatus(ThirdRequestStatus.FAILED)
            AppUtil.getString(R.string.meetingsdk_engine_not_init)?.let {
                ToastUtil.showCenterToast(it)
            }
            return
        }

        //joinType为空
        if (meetingClientConfig?.joinType == null) {
            postRequestStatus(ThirdRequestStatus.FAILED)
            AppUtil.getString(R.string.meetingsdk_join_type_ambiguous)?.let {
                ToastUtil.showCenterToast(it)
            }
            return
        }

        if (meetingFeature == null) {
            meetingFeature = MeetingFeature()
        }
        // The feature is set again on every join, even when the instance already existed.
        SDKFeaturePlugin.getInstance().setFeature(meetingFeature)

        //判断当前是否设置过域名
        if (!engine.isSetDomainEd()) {
            // A false isSetDomainEd means the engine has no domain JSON yet, so the rtc config
            // response must supply it through setDomainJson before start-up.
            LogUtil.d(TAG, "startUpCydelixMeeting cur set domain is false")
            //请求参加会议的域名（获取domainJson和network_type）
            LogUtil.d(TAG, "==TC== request rtcconfig start")
            // onFailed and onSucceed only update cas and the domain, and onResponseFinish always
            // starts the meeting. A failed request therefore still starts up, with cas set to
            // empty.
            ApiServer.getInstance().getRtcConfig(object : HttpCallback<RtcConfig>() {

                override fun onFailed(requestId: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(requestId, errorCode, errorMsg)
                    LogUtil.d(TAG, "startUpCydelixMeeting getRtcConfig fail")
                    cas = ""
                }

                override fun onSucceed(requestId: Int, responseBean: RtcConfig?) {
                    super.onSucceed(requestId, responseBean)
                    LogUtil.d(TAG, "==TC== request rtcconfig end")
                    LogUtil.d(TAG,"startUpCydelixMeeting getRtcConfig success response=$responseBean")
                    var domainJson = ""
                    // Only a successful response with a non-empty local_access_point supplies cas.
                    // cas is taken only when the "cas" value is a String, and the whole map
                    // becomes domainJson. For example, {"cas": "a", "x": 1} gives cas "a" and that
                    // map serialized as JSON. An empty map still calls setDomainJson, with "", and
                    // an unsuccessful response sets neither cas nor the domain.
                    if (responseBean?.isSuccess() == true) {
                        val rtcConfig = responseBean.local_access_point
                        if (rtcConfig != null && rtcConfig.isNotEmpty()) {
                            cas = if (rtcConfig.containsKey("cas") && rtcConfig["cas"] != null
                                && rtcConfig["cas"] is String
                            ) {
                                rtcConfig["cas"] as String
                            } else {
                                ""
                            }
                            val gson = Gson()
                            domainJson = gson.toJson(rtcConfig)
                            setDomainJson(domainJson, responseBean.network_type)
                        } else {
                            setDomainJson(domainJson, responseBean.network_type)
                            cas = ""
                        }
                    } else {
                        cas = ""
                    }
                }

                override fun onResponseFinish(requestId: Int) {
                    super.onResponseFinish(requestId)
                    LogUtil.d(TAG, "startUpCydelixMeeting getRtcConfig onResponseFinish | cas = $cas")
                    // cas must be written into the config before startUpBrimeZo reads it.
                    meetingClientConfig?.user_cas_url = cas
                    // The meeting Activity is preferred as the start-up context, and the
                    // application is the fallback when no such Activity exists.
                    var context: Context? =
                        WebMeetingWrapManager.getInstance().getMeetingActivity()
                    if (context == null) {
                        context = AppUtil.getApp()
                    }
                    if (context != null) {
                        engine.startUpBrimeZo(meetingClientConfig!!, context!!)
                    } else {
                        LogUtil.e(TAG, "joinMeetingForQS | onResponseFinish context is null")
                        postRequestStatus(ThirdRequestStatus.FAILED)
                    }
                }
            }, TAG)
        } else {
            LogUtil.d(TAG, "startUpCydelixMeeting cur set domain is true | cas = $cas")
            // There is no request on this path, so cas is whatever setCas or an earlier rtc config
            // response left.
            meetingClientConfig?.user_cas_url = cas
            var context: Context? = WebMeetingWrapManager.getInstance().getMeetingActivity()
            if (context == null) {
                context = AppUtil.getApp()
            }
            if (context != null) {
                engine.startUpBrimeZo(meetingClientConfig!!, context!!)
            } else {
                LogUtil.e(TAG, "joinMeetingForQS | setDomainEd context is null")
                // Posts FAILED directly, which has the same effect as postRequestStatus.
                requestStatusData.postValue(ThirdRequestStatus.FAILED)
            }
        }
    }

    /**
     * 加入云参会
     */
    fun joinMeetingForXy(config: BrimeZoClientConfig?) {
        // A null config returns without posting any status. Otherwise the flow needs the engine
        // for provider 3 and a non-null joinType, then picks the context in the same order as the
        // QS path.
        LogUtil.i(TAG, "joinMeetingForXy")
        config?.let {
            val engine = engine.getEngine(3)
            if (engine == null) {
                LogUtil.e(TAG, "joinMeetingForXy engine is null")
                postRequestStatus(ThirdRequestStatus.FAILED)
                AppUtil.getString(R.string.meetingsdk_engine_not_init)?.let {
                    ToastUtil.showCenterToast(it)
                }
                return
            }

            //joinType为空
            if (it.joinType == null) {
                postRequestStatus(ThirdRequestStatus.FAILED)
                AppUtil.getString(R.string.meetingsdk_join_type_ambiguous)?.let {
                    ToastUtil.showCenterToast(it)
                }
                return
            }

            var context: Context? = WebMeetingWrapManager.getInstance().getMeetingActivity()
            if (context == null) {
                context = AppUtil.getApp()
            }
            if (context == null) {
                LogUtil.e(TAG, "joinMeetingForXy | context is null")
                postRequestStatus(ThirdRequestStatus.FAILED)
                return
            }

            // When initSDK or reLogin has loaded a user, its user_id replaces the config's user_Id
            // before start-up. Without a user, the config's own value is kept.
            user?.let { xyUser ->
                LogUtil.d(TAG, "joinMeetingForXy set user_id = ${xyUser.user_id}")
                it.user_Id = xyUser.user_id
            }

            engine.startUpBrimeZo(it, context)
        }
    }

    /**
     * Passes straight to the controller with no null check, so a null language reaches the engine
     * unchanged.
     */
    fun setLanguage(language: String?) {
        LogUtil.d(TAG, "setLanguage | language=$language")
        engine.setLanguage(language)
    }

    /**
     * The next QS join reads this value only if the engine already has a domain. If the rtc config
     * request runs instead, its response overwrites cas.
     */
    fun setCas(cas: String) {
        LogUtil.d("BrimeZoViewModel", "setCas | cas=$cas")
        this.cas = cas
    }

    /**
     * Also called from the rtc config response, where an empty access-point map still forwards an
     * empty domainJson with the network type.
     */
    fun setDomainJson(domainJson: String?, networkType: Int) {
        LogUtil.d(TAG, "setDomainJson | domainJson=$domainJson network_type=$networkType")
        engine.setDomainJson(domainJson, networkType)
    }

    /**
     * A null status returns before any report is made. The result callback ignores both arguments,
     * so pendingAction and then notifyRefreshList run whether the report succeeded or not.
     */
    private fun notifyMeetingInfoStatus(infoType: BrimeZoInfoStatus?) {
        LogUtil.i(TAG, "notifyMeetingInfoStatus infoType $infoType cas=$cas")
        BrimeZoModel.reportBrimeZoUserStatus(infoType ?: return, cas, ResultNotifyCallback<Boolean> { _, _ ->
            pendingAction?.invoke()
            notifyRefreshList?.invoke()
        })
    }

    /**
     * This is the entry point for a join, because clientConfigObserver turns each posted config
     * into a startEnterMeeting call.
     */
    fun postClientConfig(clientConfig: BrimeZoClientConfig) {
        clientConfigData.postValue(clientConfig)
    }

    /**
     * Dismisses any loading dialog first so that it does not outlive the view, then tells the
     * controller the view is gone.
     */
    fun onViewDestroy() {
        LogUtil.d(TAG, "onViewDestroy")
        loadingDialog?.dismiss()
        loadingDialog = null
        engine.viewDestroy()
    }

    fun postRequestStatus(state: ThirdRequestStatus?) {
        requestStatusData.postValue(state)
    }

    /**
     * A null state is ignored. The Activity may be null; in that case the guard calls are skipped
     * and JOIN_START creates no dialog.
     */
    fun handleJoinStatus(activity: FragmentActivity?, state: ThirdJoinStatus?) {
        state?.let {
            LogUtil.i(TAG, "handleJoinStatus ${it.name}")
            when (it) {
                ThirdJoinStatus.JOIN_START -> {
                    loadingDialog?.isShowing
                    loadingDialog?.dismiss()

                    // 仅在activity存在时创建Loading
                    loadingDialog = activity?.let { safeActivity ->
                        LoadingDialog(safeActivity)
                    }
                    loadingDialog?.let { dialog ->
                        dialog.setLoadingTxt(AppUtil.getString(R.string.meetingsdk_loading_please_wait))
                        // If the loading has not ended within 30000 ms (30 s), the timeout asks
                        // the guard whether the Activity should finish.
                        dialog.setOverTimeConfig(30000L, null)
                        dialog.setTimeOut {
                            LogUtil.d(TAG, "handleJoinStatus | dialog timeOut CB")
                            // 使用守护器检查Activity状态
                            activity?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(
                                it,
                                "join_dialog_timeout"
                            ) }
                        }

                        try {
                            dialog.show()
                            // 本次显示Loading时，主动cancel之前Activity的全部关闭任务，保证当前Loading正常显示
                            LogUtil.i(
                                TAG,
                                "Mix入会Loading已接管，取消全部空页面关闭任务 | Activity标识=${System.identityHashCode(activity)}"
                            )
                            // Cancelling the guard's pending close tasks only after show()
                            // succeeds means a failed show still leads to a guard check in the
                            // catch block.
                            activity?.let { MeetingActivityGuard.instance
                                .cancelAll(it, "mix_join_loading_shown") }
                        } catch (e: Exception) {
                            LogUtil.e(
                                TAG,
                                "展示Mix入会Loading异常 | Activity标识=${System.identityHashCode(activity)}, 异常=${e.message}",
                                e
                            )
                            activity?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(
                                it,
                                "mix_join_loading_exception"
                            ) }
                        }
                    }
                }
                // The guard reason is "join_" plus the lowercased name, so JOIN_FAILED gives
                // "join_join_failed" and JOIN_SUCCESS gives "join_join_success". The guard is
                // checked before the dialog is dismissed.
                ThirdJoinStatus.JOIN_FAILED, ThirdJoinStatus.JOIN_SUCCESS -> {
                    LogUtil.d(TAG, "handleJoinStatus | state = ${it.name}")
                    // 使用守护器检查是否需要继续保留Activity
                    activity?.let { act -> MeetingActivityGuard.instance.checkAndFinishIfNeeded(
                        act,
                        "join_${it.name.lowercase()}"
                    ) }

                    loadingDialog?.isShowing
                    loadingDialog?.dismiss()
                }
                // The retry screen replaces the loading dialog, and cancelAll stops pending close
                // tasks so that they do not close the Activity under that screen.
                ThirdJoinStatus.JOIN_RETRY -> {
                    loadingDialog?.isShowing
                    loadingDialog?.dismiss()
                    // 本次显示密码重试界面时，主动cancel之前Activity的全部关闭任务，保证当前界面正常显示
                    LogUtil.i(TAG, "Mix入会密码重试界面已接管，取消空页面关闭任务")
                    activity?.let { MeetingActivityGuard.instance
                        .cancelAll(it, "mix_join_retry_ui_shown") }
                }
                ThirdJoinStatus.JOIN_ABANDON -> {
                    LogUtil.d(TAG, "handleJoinStatus | state = ${it.name}")
                    // 使用守护器检查Activity状态
                    activity?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(
                        it,
                        "join_abandon"
                    ) }
                }
                else -> {}
            }
        }
    }

    /**
     * Only FAILED has an effect: with a non-null Activity, it asks the guard whether to finish it
     * with reason "request_failed".
     */
    fun handleRequestStatus(activity: FragmentActivity?, state: ThirdRequestStatus?) {
        state?.let {
            Log.i(TAG, "handleRequestStatus ${it.name}")
            when (it) {
                ThirdRequestStatus.FAILED -> {
                    LogUtil.d(TAG, "handleRequestStatus | FAILED")
                    // 使用守护器检查Activity状态
                    activity?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(
                        it,
                        "request_failed"
                    ) }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only the stored value changes here; the next initSDK or reInit call reads it.
     */
    override fun initStatusChanged(initStatus: ThirdInItStatus) {
        LogUtil.d(TAG, "initStatusChanged status=$initStatus")
        this.initStatus = initStatus
    }

    /**
     * Posts rather than sets the value, so the callback can come from any thread.
     */
    override fun joinStatusChanged(joinStatus: ThirdJoinStatus) {
        LogUtil.d(TAG, "joinStatusChanged status=$joinStatus")
        joinStatusData.postValue(joinStatus)
    }

    override fun loginStatusChanged(loginState: ThirdLoginStatus) {
        LogUtil.d(TAG, "loginStatusChanged status=$loginState")
    }

    /**
     * Every status is posted to userStatusData. USER_JOINED also marks the app as MEETING_ING,
     * which isInMeeting reads, and records the join cost. USER_LEAVE and USER_MEETING_CLOSE reset
     * the state to IDLE. Each of these branches also asks the guard about the current meeting
     * Activity, if one exists.
     */
    override fun userStatusChanged(userStatus: BrimeZoUserStatus) {
        LogUtil.d(TAG, "userStatusChanged userStatus=$userStatus")
        userStatusData.postValue(userStatus)
        if (userStatus == BrimeZoUserStatus.USER_JOINED) {
            // 使用MeetingSDKApp管理全局状态
            MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.MEETING_ING)
            MeetingLoadCostReport.setJoinParam("meeting_type", 1)
            MeetingLoadCostReport.mark("join_rtc_channel:end")
            WebMeetingWrapManager.getInstance().getMeetingActivity()?.let { activity ->
                LogUtil.d(TAG, "userStatusChanged | USER_JOINED")
                MeetingActivityGuard.instance.checkAndFinishIfNeeded(
                    activity,
                    "user_joined"
                )
            }
        } else if (userStatus == BrimeZoUserStatus.USER_LEAVE || userStatus == BrimeZoUserStatus.USER_MEETING_CLOSE) {
            // 用户离开会议状态：退出会议后设置状态为IDLE
            MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.IDLE)
            // Gives the guard a reason that tells a user leaving apart from the meeting closing.
            val reason = if (userStatus == BrimeZoUserStatus.USER_LEAVE) "user_leave" else "user_meeting_close"
            WebMeetingWrapManager.getInstance().getMeetingActivity()?.let { activity ->
                MeetingActivityGuard.instance.checkAndFinishIfNeeded(activity, reason)
            }
        } else if (userStatus == BrimeZoUserStatus.USER_SHOW_PREVIEW) {
            // 显示预览界面时，检查是否需要继续保留Activity
            WebMeetingWrapManager.getInstance().getMeetingActivity()?.let { activity ->
                MeetingActivityGuard.instance.checkAndFinishIfNeeded(
                    activity,
                    "user_show_preview"
                )
            }
        }
    }

    /**
     * Only FAILED and GOING_ON become request statuses; every other meeting state is ignored.
     */
    override fun meetingStatusChanged(meetingState: BrimeZoStatus) {
        if (meetingState == BrimeZoStatus.FAILED) {
            requestStatusData.postValue(ThirdRequestStatus.FAILED)
        } else if (meetingState == BrimeZoStatus.GOING_ON) {
            requestStatusData.postValue(ThirdRequestStatus.SUCCESS)
        }
    }

    override fun setCastCode(code: String) {
    }

    /**
     * Publishes the info status first, then reports it together with the current cas.
     */
    override fun meetingInfoStatusChanged(meetingInfoStatus: BrimeZoInfoStatus) {
        LogUtil.d(TAG, "meetingInfoStatusChanged meetingInfoStatus=$meetingInfoStatus")
        meetingInfoData.postValue(meetingInfoStatus)
        notifyMeetingInfoStatus(meetingInfoStatus)
    }

    override fun getAuthCode(): String {
        return super.getAuthCode()
    }

    override fun openVideoSetting(context: Context, callback: SettingDialogCallback?) {

    }

    override fun openAudioSetting(context: Context, callback: SettingDialogCallback?) {

    }

    override fun openNetworkSetting(context: Context, callback: SettingDialogCallback?) {

    }

    override fun openWiredProjectionSetting(context: Context, callback: SettingDialogCallback?) {

    }

    /**
     * Does nothing unless an earlier openSetting call found an engine and stored a callback.
     */
    override fun openSettingCallBack(result: Boolean) {
        settingCallback?.result(result)
    }

    override fun getSecondaryViewPreMeetingInfo(): PreMeetingInfo? {
        return super.getSecondaryViewPreMeetingInfo()
    }

    /**
     * Goes through initSDK, which does nothing unless the last init status is INIT_NO_INIT or
     * INIT_FAILED.
     */
    override fun reInit() {
        LogUtil.d(TAG, "reInit")
        initSDK()
    }

    override fun reToken() {
        LogUtil.d(TAG, "reToken")
    }

    /**
     * Acts only when Xy support is on. A cached user logs in with account company_id + "_" +
     * user_id; for example, company 12 and user 34 give "12_34", with nick_name as the display
     * name. Without a cached user, the engine gets login(null).
     */
    override fun handleLogin() {
        if (CommonApp.isSupportXy()) {
            LogUtil.d(TAG, "handleLogin | support xy")
            user?.let {
                LogUtil.d(TAG, "handleLogin is xy user=$it")
                val loginParams = LoginParams()
                //companyId_userId
                val processedUserId = "${it.company_id}_${it.user_id}"
                val displayName = it.nick_name
                loginParams.account = processedUserId
                loginParams.displayName = displayName
                engine.login(loginParams)
            }
            if (user == null) {
                LogUtil.d(TAG, "handleLogin is xy user is null")
                engine.login(null)
            }
        } else {
            LogUtil.d(TAG, "handleLogin | not support xy")
        }
    }

    /**
     * Unlike handleLogin, this fetches a new init token and replaces user before logging in. A
     * failed request logs in with null. A successful response with a null body causes no login
     * call.
     */
    override fun reLogin() {
        if (CommonApp.isSupportXy()) {
            LogUtil.d(TAG, "reLogin | support xy")
            ApiServer.getInstance().getThirdInitToken(
                object : HttpCallback<ThirdTokenConfigBean>() {

                    override fun onFailed(requestId: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(requestId, errorCode, errorMsg)
                        LogUtil.d(
                            "BrimeZoViewModel",
                            "initSDK getThirdInitConfig fail errorCode=$errorCode errorMsg=$errorMsg"
                        )
                        engine.login(null)
                    }

                    override fun onSucceed(requestId: Int, responseBean: ThirdTokenConfigBean?) {
                        super.onSucceed(requestId, responseBean)
                        LogUtil.d(TAG, "reLogin getThirdInitConfig success response=$responseBean")
                        responseBean?.let {
                            user = it.user
                            user?.let {
                                LogUtil.d(TAG, "handleLogin is xy user=$user")
                                val loginParams = LoginParams()
                                //companyId_userId
                                val processedUserId = "${it.company_id}_${it.user_id}"
                                val displayName = it.nick_name
                                loginParams.account = processedUserId
                                loginParams.displayName = displayName
                                engine.login(loginParams)
                            }
                            if (user == null) {
                                LogUtil.d(
                                    "BrimeZoViewModel",
                                    "handleLogin is xy user is null"
                                )
                                engine.login(null)
                            }
                        }
                    }
                }, ""
            )
        } else {
            LogUtil.d(TAG, "reLogin | not support xy")
        }

    }

    /**
     * Clearing user before the request means a failed request leaves no stale user. In that case
     * the engine gets init(null), and a successful response with a null body causes no init. On
     * success, the token's auth, client and manage-url fields fill InitParams.
     */
    fun initSDK() {
        LogUtil.d(TAG, "initSDK | initState=$initStatus")
        if (initStatus == ThirdInItStatus.INIT_NO_INIT || initStatus == ThirdInItStatus.INIT_FAILED) {
            if (CommonApp.isSupportXy()) {
                LogUtil.d(TAG, "initSDK | support xy")
                user = null
                ApiServer.getInstance().getThirdInitToken(
                    object : HttpCallback<ThirdTokenConfigBean>() {

                        override fun onFailed(requestId: Int, errorCode: Int, errorMsg: String?) {
                            super.onFailed(requestId, errorCode, errorMsg)
                            LogUtil.d(
                                "BrimeZoViewModel",
                                "initSDK getThirdInitConfig fail errorCode=$errorCode errorMsg=$errorMsg"
                            )
                            engine.init(null)
                        }

                        override fun onSucceed(requestId: Int, responseBean: ThirdTokenConfigBean?) {
                            super.onSucceed(requestId, responseBean)
                            LogUtil.d(
                                "BrimeZoViewModel",
                                "initSDK getThirdInitConfig success response=$responseBean"
                            )
                            responseBean?.let {
                                user = it.user
                                participantListUrl = it.h5_page_url?.participant_list_url ?: ""
                                val initParams = InitParams()
                                initParams.eID = it.auth_token
                                initParams.clientId = it.client_id
                                initParams.clientSecret = it.client_secret
                                initParams.meetingUrl = it.manage_url
                                engine.init(initParams)
                            }
                        }
                    }, ""
                )
            } else {
                LogUtil.d(TAG, "initSDK | not support xy")
            }
        }
    }

    /**
     * A null config posts FAILED. Otherwise engineProvider selects the join path: 1 goes to
     * joinMeetingForQS, 3 to joinMeetingForXy, and any value other than 1, 2 or 3 posts FAILED.
     */
    fun startEnterMeeting(config: BrimeZoClientConfig?) {
        LogUtil.i(TAG, "startEnterMeeting")
        if (config == null) {
            LogUtil.e(TAG, "startEnterMeeting | config is null")
            postRequestStatus(ThirdRequestStatus.FAILED)
            return
        }

        val provider = config.engineProvider
        LogUtil.d(TAG, "provider = $provider  resource=${config.meetingResource}")
        when (provider) {
            1 -> {
                //全时
                joinMeetingForQS(config)
            }

            2 -> {
                //腾会
            }

            3 -> {
                //云参会
                joinMeetingForXy(config)
            }

            else -> {
                LogUtil.e(TAG, "unknown provider $provider")
                postRequestStatus(ThirdRequestStatus.FAILED)
            }
        }
    }

    /**
     * EventBus delivers LogUploadEvent here on the main thread once initEngine has registered this
     * instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadBrimeZoLog(uploadEvent: LogUploadEvent?) {
    }

    companion object {
        private const val TAG = "MixThirdViewModel"
    }
}
