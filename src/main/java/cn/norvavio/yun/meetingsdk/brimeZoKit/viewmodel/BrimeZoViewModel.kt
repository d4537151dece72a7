/*
 * Bridges the meeting SDK to a third-party meeting plugin that is picked by app flavor, created by
 * reflection and driven through its BrimeZoControl interface. Requests go outward: initSDK,
 * handleLogin, reToken and reLogin fetch configuration from ApiServer and pass the result to the
 * plugin, and a client config posted with setClientConfig reaches startUpMeeting through a forever
 * observer, which picks a per-flavor join path. Results come back: the plugin calls the
 * BrimeZoCallback methods, which update initStatus and loginStatus, the global meeting state and
 * the request, join and user live data. UI code passes those live-data values to
 * handleRequestStatus and handleJoinStatus. Scan codes and calendar links are turned into access
 * codes for the BrimeZoModel presenter, and onCleared tears down the plugin, event bus and
 * observer.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import callbacks.SettingResultCallback
import callbacks.ThirdCreateMeetingCallback
import callbacks.UserServiceRegistry
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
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
import cn.norvavio.yun.meetingbase.plugin.PluginInterface
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.brimezo.SDKFeaturePlugin
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl
import cn.norvavio.yun.meetingbase.brimezo.callback.SettingDialogCallback
import cn.norvavio.yun.meetingbase.brimezo.params.InitParams
import cn.norvavio.yun.meetingbase.brimezo.params.LoginParams
import cn.norvavio.yun.meetingbase.brimezo.params.PreMeetingInfo
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcConfig
import cn.norvavio.yun.meetingsdk.bean.brimezo.LogUploadEvent
import cn.norvavio.yun.meetingsdk.bean.brimezo.ThirdInitConfigBean
import cn.norvavio.yun.meetingsdk.bean.brimezo.ThirdLoginConfigBean
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoShareInfo
import cn.norvavio.yun.meetingsdk.bean.brimezo.ThirdTokenConfigBean
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.brimeZoKit.Util.ThirdCommonUtil
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard
import cn.norvavio.yun.meetingsdk.util.ReflectUtil
import cn.norvavio.yun.meetingsdk.web.IAccessCodeCallBack
import cn.norvavio.yun.meetingsdk.web.plugin.MeetingFeature
import com.google.gson.Gson
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import java.util.Locale
import app.meeting.entry.MeetingLoadCostReport
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.meeting.entry.ScanCodeParser
import app.brimezo.ShareInfoCallback
import app.brimezo.BrimeZoModel

/**
 * Acts as the plugin's BrimeZoCallback, so init, login, meeting, user and join status all arrive
 * here. One shared instance is obtained through getInstance.
 */
class BrimeZoViewModel : BrimeZoCallback {

    /**
     * Stored by openSetting and invoked by openSettingCallBack. Only the latest caller's callback
     * is kept; a second openSetting replaces the first before its result arrives.
     */
    private var settingCallback: SettingResultCallback? = null
    /**
     * Created on the first joinMeetingForQS call and reused afterwards. It is handed to
     * SDKFeaturePlugin again on every such join.
     */
    private var meetingFeature: MeetingFeature? = null

    // 会议信息状态上报完成后的回调
    private var completeCallback: (() -> Unit)? = null
    /**
     * Created for JOIN_START in handleJoinStatus and bound to the activity passed there. It is
     * dismissed on JOIN_SUCCESS, JOIN_FAILED and JOIN_RETRY, and dropped by onViewDestroy.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Prefix of the RMeet login URL. initSDK sets it to "" before its config request and to the
     * config's ssoUrl on success. A login that runs before that succeeds builds a URL from the
     * idToken alone.
     */
    private var ssoUrl: String? = ""
    /**
     * Filled only by the isXy branch of a successful initSDK, from
     * h5_page_url.participant_list_url. It stays "" when that value is absent or init has not
     * succeeded.
     */
    var participantListUrl: String = ""
    /** Set by the home page; runs after each meeting info report so its list refreshes. */
    var notifyRefreshList: (() -> Unit)? = null
    /**
     * Written by initStatusChanged and reset by onCleared. initSDK fetches config only while this
     * is INIT_NO_INIT or INIT_FAILED, so any other value makes initSDK and reInit do nothing.
     */
    private var initStatus = ThirdInItStatus.INIT_NO_INIT
    /**
     * Written by loginStatusChanged and reset by onCleared. In this class it is only read for
     * initSDK's log line.
     */
    private var loginStatus = ThirdLoginStatus.LOGIN_NO_INIT
    /**
     * Account data from the token config, set by the isXy paths of initSDK and reLogin. initSDK
     * clears it before requesting, so a failed fetch leaves it null; handleLogin then calls
     * login(null) and joinMeetingForXy leaves config.user_Id unchanged.
     */
    private var user: ThirdTokenConfigBean.User? = null
    /**
     * Access-point value from setCas or from the RTC config in joinMeetingForQS. It is copied into
     * config.user_cas_url before a start and sent with every meeting info report.
     */
    private var cas = ""
    private val userStatusLiveData = ProtectedUnPeekLiveData<BrimeZoUserStatus>()
    private val meetingInfoLiveData = ProtectedUnPeekLiveData<BrimeZoInfoStatus>()
    private val clientConfigLiveData = ProtectedUnPeekLiveData<BrimeZoClientConfig>()
    /**
     * Only this live-data field turns on allowNullValues. Its values come from the share-info
     * request that requestShareInfo sends through ShareInfoCallback.
     */
    internal val shareInfoLiveData = ProtectedUnPeekLiveData<BrimeZoShareInfo>().apply { allowNullValues = true }
    /**
     * Gets FAILED from each join guard and from a FAILED meeting status, and SUCCESS when the
     * meeting is GOING_ON. Callers read it with getRequestStatusLiveData and pass each value to
     * handleRequestStatus.
     */
    private val requestStatusLiveData = MeetingLiveData<ThirdRequestStatus>()
    /**
     * Relays joinStatusChanged unchanged. Its values are meant for handleJoinStatus, which shows
     * or dismisses the loading dialog.
     */
    private val joinStatusLiveData = MeetingLiveData<ThirdJoinStatus>()

    /**
     * Sends every posted client config to startUpMeeting. It is registered on the UI thread by
     * scheduleObserveClientConfig and removed in onCleared.
     */
    private val clientConfigObserver = Observer<BrimeZoClientConfig> {
        startUpMeeting(it)
    }

    /**
     * Built with this view model as its owner. Access codes resolved from scans, calendar links
     * and explicit joins are handed to it.
     */
    internal val presenter: BrimeZoModel? = BrimeZoModel(this)

    /**
     * The class name is chosen by flavor checks in this order: CydeLix, then RMeet, then the
     * default. If reflection fails or the cast does not match, the value is null. Otherwise create
     * and setCallBack run once here, so plugin callbacks reach this instance from construction on.
     */
    private val plugin: PluginInterface<BrimeZoCallback>? =
        (ReflectUtil.getInstance(
            if (CommonApp.isCydeLix()) "com.dalralia.sdk.cydelix.plugin.CydeLixPlugin"
            else if (CommonApp.isRMeet()) "com.dalralia.sdk.rmeet.app.RMPlugin"
            else "com.dalralia.app.XyPlugin"
        ) as? PluginInterface<BrimeZoCallback>)
            ?.apply {
                create(AppUtil.getApp())
                setCallBack(this@BrimeZoViewModel)
            }
    /**
     * Null when plugin is null or does not implement BrimeZoControl. Every join, login and
     * init path then silently skips the plugin call.
     */
    private var control: BrimeZoControl? = plugin as? BrimeZoControl

    companion object {
        private const val TAG = "BrimeZoViewModel"

        /**
         * lazy uses synchronized initialization by default, so the instance is built once even
         * when getInstance is first called from several threads. Building it loads the plugin,
         * schedules the observer and registers with the event bus.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy { BrimeZoViewModel() }
        fun getInstance(): BrimeZoViewModel {
            return instance
        }

        /**
         * True only for MEETING_ING; a null state gives false. userStatusChanged sets MEETING_ING
         * on USER_JOINED and IDLE on leave or close.
         */
        fun isInMeeting(): Boolean {
            val meetingState = MeetingSDKApp.getInstance().meetingState
            LogUtil.d(TAG, "isInMeeting | meetingState=$meetingState")
            return meetingState != null && meetingState == MeetingSDKApp.MeetingState.MEETING_ING
        }

        /**
         * Only FAILED causes work: the given activity is passed to MeetingActivityGuard with
         * reason "request_failed". SUCCESS, a null status and a null context all do nothing.
         */
        fun handleRequestStatus(context: FragmentActivity?, status: ThirdRequestStatus?) {
            status?.let {
                Log.i(TAG, "handleRequestStatus ${it.name}")
                when (it) { //处理请求状态的变化
                    ThirdRequestStatus.FAILED -> {
                        LogUtil.d(TAG, "handleRequestStatus | FAILED")
                        context?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(it, "request_failed") }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Scheduling the observer comes first so that configs posted later find it registered. A
     * missing plugin is only logged, and registering with the event bus lets uploadBrimeZoLog
     * receive LogUploadEvent.
     */
    init {
        scheduleObserveClientConfig()
        if (plugin == null) {
            LogUtil.e(TAG, "pack not include plugin code, run error")
        }
        EventBusHelper.getInstance().register(this)
    }

    override fun setCastCode(code: String) {
    }

    /**
     * RMeet fetches the login config and logs in with ssoUrl + idToken. A successful call with a
     * null body makes no login call, while a failed request calls login(null). Xy uses the user
     * cached by initSDK; for example company_id 12 and user_id 34 give the account "12_34". Other
     * flavors do nothing.
     */
    override fun handleLogin() {
        LogUtil.d(TAG, "handleLogin")
        when {
            CommonApp.isRMeet() -> {
                ApiServer.getInstance().getThirdLoginConfig(object : HttpCallback<ThirdLoginConfigBean>() {
                    override fun onSucceed(code: Int, response: ThirdLoginConfigBean?) {
                        super.onSucceed(code, response)
                        LogUtil.d(TAG, "handleLogin getThirdLoginConfig success response=$response")
                        response?.let { res->
                            val url = ssoUrl + res.idToken
                            val loginParams = LoginParams().apply {
                                this.url = url
                            }
                            control?.login(loginParams)
                        }
                    }

                    override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(requestCode, errorCode, errorMsg)
                        LogUtil.d(TAG, "handleLogin getThirdLoginConfig fail")
                        control?.login(null)
                    }
                })
            }

            CommonApp.isXy() -> {
                user?.let { userEntity ->
                    LogUtil.d(TAG, "handleLogin is xy user=$user")
                    val loginParams = LoginParams().apply {
                        account = "${userEntity.company_id}_${userEntity.user_id}"
                        displayName = userEntity.nick_name
                    }
                    control?.login(loginParams)
                } ?: run {
                    LogUtil.d(TAG, "handleLogin is xy user is null")
                    control?.login(null)
                }
            }
        }
    }

    /**
     * Passes the plugin's setting result to the callback stored by openSetting. If no callback is
     * stored, the result is dropped.
     */
    override fun openSettingCallBack(result: Boolean) {
        settingCallback?.result(result)
    }

    override fun openAudioSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun openNetworkSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun openVideoSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun openWiredProjectionSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun getAuthCode(): String {
        return super.getAuthCode()
    }

    /**
     * The stored status decides whether a later initSDK or reInit fetches configuration again.
     */
    override fun initStatusChanged(status: ThirdInItStatus) {
        LogUtil.d(TAG, "initStatusChanged status=$status")
        initStatus = status
    }

    override fun loginStatusChanged(status: ThirdLoginStatus) {
        LogUtil.d(TAG, "loginStatusChanged status=$status")
        loginStatus = status
    }

    /**
     * Only FAILED and GOING_ON are mapped to request statuses; every other meeting status posts
     * nothing.
     */
    override fun meetingStatusChanged(meetingStatus: BrimeZoStatus) {
        if (meetingStatus == BrimeZoStatus.FAILED) {
            requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
        } else if (meetingStatus == BrimeZoStatus.GOING_ON) {
            requestStatusLiveData.postValue(ThirdRequestStatus.SUCCESS)
        }
    }

    /**
     * Posts the status for observers first, then reports it to the server, whose callback
     * refreshes the home list.
     */
    override fun meetingInfoStatusChanged(meetingInfoStatus: BrimeZoInfoStatus) {
        LogUtil.d(TAG, "meetingInfoStatusChanged meetingInfoStatus=$meetingInfoStatus")
        meetingInfoLiveData.postValue(meetingInfoStatus)
        notifyMeetingInfoStatus(meetingInfoStatus)
    }

    /**
     * 加入/创建会议状态变化
     */
    override fun joinStatusChanged(status: ThirdJoinStatus) {
        LogUtil.d(TAG, "joinStatusChanged status=$status")
        joinStatusLiveData.postValue(status)
    }

    override fun getSecondaryViewPreMeetingInfo(): PreMeetingInfo? {
        return super.getSecondaryViewPreMeetingInfo()
    }

    /**
     * Works only for RMeet. Like initSDK it refreshes ssoUrl, so later logins use the new prefix,
     * and it calls transExpireTime before reading the fields. A failed request calls
     * reToken(null); other flavors make no plugin call.
     */
    override fun reToken() {
        LogUtil.d(TAG, "reToken")
        if (CommonApp.isRMeet()) {
            ApiServer.getInstance().getThirdInitConfig(object : HttpCallback<ThirdInitConfigBean>() {
                override fun onSucceed(code: Int, response: ThirdInitConfigBean?) {
                    super.onSucceed(code, response)
                    LogUtil.d(TAG, "reToken getThirdInitConfig success response=$response")
                    response?.let { res ->
                        res.transExpireTime()
                        ssoUrl = res.ssoUrl
                        val initParams = InitParams().apply {
                            id = res.sdkId
                            token = res.sdkToken
                        }
                        control?.reToken(initParams)
                    }
                }

                override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(requestCode, errorCode, errorMsg)
                    LogUtil.d(TAG, "reToken getThirdInitConfig fail")
                    control?.reToken(null)
                }
            })
        }
    }

    /**
     * Delegates to initSDK, so it refetches only while initStatus is INIT_NO_INIT or INIT_FAILED.
     */
    override fun reInit() {
        LogUtil.d(TAG, "reInit")
        initSDK()
    }

    /**
     * The RMeet branch works like handleLogin but ends in control.reLogin. The Xy branch first
     * fetches a fresh token, replaces the cached user and then calls control.login with the same
     * company_id_user_id account handleLogin builds. A failure or a null user passes null instead.
     */
    override fun reLogin() {
        LogUtil.d(TAG, "reLogin")
        when {
            CommonApp.isRMeet() -> {
                ApiServer.getInstance().getThirdLoginConfig(object : HttpCallback<ThirdLoginConfigBean>() {
                    override fun onSucceed(code: Int, response: ThirdLoginConfigBean?) {
                        super.onSucceed(code, response)
                        LogUtil.d(TAG, "reLogin getThirdLoginConfig success response=$response")
                        response?.let { res->
                            val url = ssoUrl + res.idToken
                            val loginParams = LoginParams().apply {
                                this.url = url
                            }
                            control?.reLogin(loginParams)
                        }
                    }

                    override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(requestCode, errorCode, errorMsg)
                        LogUtil.d(TAG, "reLogin getThirdLoginConfig fail")
                        control?.reLogin(null)
                    }
                })
            }

            CommonApp.isXy() -> {
                ApiServer.getInstance().getThirdInitToken(object : HttpCallback<ThirdTokenConfigBean>() {
                    override fun onSucceed(code: Int, response: ThirdTokenConfigBean?) {
                        super.onSucceed(code, response)
                        LogUtil.d(TAG, "initSDK getThirdInitConfig success response=$response")
                        response?.let { res ->
                            user = res.user
                            user?.let { userEntity ->
                                LogUtil.d(TAG, "handleLogin is xy user=$user")
                                val loginParams = LoginParams().apply {
                                    account = "${userEntity.company_id}_${userEntity.user_id}"
                                    displayName = userEntity.nick_name
                                }
                                control?.login(loginParams)
                            } ?: run {
                                LogUtil.d(TAG, "handleLogin is xy user is null")
                                control?.login(null)
                            }
                        }
                    }

                    override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(requestCode, errorCode, errorMsg)
                        LogUtil.d(
                            TAG,
                            "initSDK getThirdInitConfig fail errorCode=$errorCode errorMsg=$errorMsg"
                        )
                        control?.login(null)
                    }

                }, "")
            }
        }
    }

    /**
     * 收到日志上传事件后上传第三方会议日志
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadBrimeZoLog(event: LogUploadEvent?) {
        // Delivered on the main thread for each LogUploadEvent. It passes two empty strings, true
        // and the event's uid to the plugin; a null event is ignored.
        event?.run {
            control?.uploadLogs("", "", true, uid)
        }
    }

    /**
     * Posts the status, then keeps the global meeting state in step with it. USER_JOINED sets
     * MEETING_ING and closes the join timing with its marks, while leave or close sets IDLE. For
     * these cases and for preview, the current meeting activity, if any, is passed to
     * MeetingActivityGuard with a reason matching the status.
     */
    override fun userStatusChanged(userStatus: BrimeZoUserStatus) {
        LogUtil.d("BrimeZoViewModel", "userStatusChanged userStatus=$userStatus")
        userStatusLiveData.postValue(userStatus)
        when (userStatus) {
            BrimeZoUserStatus.USER_JOINED -> {
                MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.MEETING_ING)
                MeetingLoadCostReport.setJoinParam("meeting_type", 1)
                MeetingLoadCostReport.mark("join_rtc_channel:end")
                val currentActivity = WebMeetingWrapManager.getInstance().getMeetingActivity()
                if (currentActivity != null) {
                    LogUtil.d(TAG, "userStatusChanged | USER_JOINED")
                    MeetingActivityGuard.instance
                        .checkAndFinishIfNeeded(currentActivity, "user_joined")
                }
            }

            BrimeZoUserStatus.USER_LEAVE, BrimeZoUserStatus.USER_MEETING_CLOSE -> {
                MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.IDLE)
                val reason = if (userStatus == BrimeZoUserStatus.USER_LEAVE) "user_leave" else "user_meeting_close"
                val currentActivity = WebMeetingWrapManager.getInstance().getMeetingActivity()
                if (currentActivity != null) {
                    MeetingActivityGuard.instance
                        .checkAndFinishIfNeeded(currentActivity, reason)
                }
            }

            BrimeZoUserStatus.USER_SHOW_PREVIEW -> {
                val currentActivity = WebMeetingWrapManager.getInstance().getMeetingActivity()
                if (currentActivity != null) {
                    MeetingActivityGuard.instance
                        .checkAndFinishIfNeeded(currentActivity, "user_show_preview")
                }
            }

            else -> {}
        }
    }

    fun getUserStatusLiveData(): ProtectedUnPeekLiveData<BrimeZoUserStatus> {
        return userStatusLiveData
    }

    /**
     * Differs from joinByAccessCodeWithoutCheck only in passing joinMode = 1 instead of null;
     * BrimeZoModel decides what each mode does.
     */
    fun joinByAccessCode(accessCode: String) {
        presenter?.joinBrimeZoWithAccessCode(accessCode, joinMode = 1)
    }

    /**
     * The join does not start inside this call: the posted value reaches clientConfigObserver on
     * the main thread, which then calls startUpMeeting.
     */
    fun setClientConfig(brimeZoClientConfig: BrimeZoClientConfig) {
        clientConfigLiveData.postValue(brimeZoClientConfig)
    }

    /**
     * Does nothing when the plugin does not provide BrimeZoControl.
     */
    fun setLanguage(lan: String?) {
        LogUtil.d(TAG, "setLanguage | language=$lan")
        control?.setLanguage(lan)
    }

    /**
     * Guards run in order: null config, then no context (the meeting activity, else the
     * application), then no control. Each failure posts FAILED and stops. The cached user's
     * user_id overwrites config.user_Id only when initSDK has already set user.
     */
    fun joinMeetingForXy(config: BrimeZoClientConfig?) {
        LogUtil.i(TAG, "joinMeetingForXy")
        if (config == null) {
            LogUtil.e(TAG, "joinMeetingForXy | config is null")
            requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
            return
        }
        val context = WebMeetingWrapManager.getInstance().getMeetingActivity() ?: AppUtil.getApp()
        if (context == null) {
            LogUtil.e(TAG, "joinMeetingForXy | context is null")
            requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
            return
        }
        user?.let { u ->
            LogUtil.d(TAG, "joinMeetingForXy set user_id = ${u.user_id}")
            config.user_Id = u.user_id
        }
        if (control == null) {
            LogUtil.e(TAG, "joinMeetingForXy | brimeZoControl is null")
            requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
            return
        }
        control?.startUpBrimeZo(config, context)
    }

    fun setCas(cas: String) {
        LogUtil.d(TAG, "setCas | cas=$cas")
        this.cas = cas
    }

    fun getShareInfoLiveData(): ProtectedUnPeekLiveData<BrimeZoShareInfo> {
        return shareInfoLiveData
    }

    /**
     * The callback is stored before the host lookup. With no webMeetingWrap or host activity the
     * method returns without calling the plugin, and the stored callback is used only if
     * openSettingCallBack runs later. A non-empty authKey is logged as "***".
     */
    fun openSetting(
        userId: String?,
        authKey: String?,
        callback: SettingResultCallback?
    ) {
        LogUtil.d(
            TAG,
            "openSetting() called with: userId = $userId, authKey = ${if (authKey.isNullOrEmpty()) "" else "***"}"
        )
        this.settingCallback = callback
        val webMeetingWrap = WebMeetingWrapManager.getInstance()?.webMeetingWrap ?: return
        webMeetingWrap.hostActivity?.let {
            control?.openSetting(it,userId, authKey)
        }
    }

    /**
     * Only non-null arguments become query parameters; if all three are null, nothing is sent. The
     * request is tagged "BrimeZoModel", so onCleared's cancelTag cancels it, and the response goes
     * to ShareInfoCallback with the presenter.
     */
    fun requestShareInfo(scheduleId: Long?, accessCode: String?, whichDayTime: Long?) {
        val brimeZoModel = presenter ?: return
        val addRequestParams = HashMap<String, Any>().apply {
            scheduleId?.let {
                put("schedule_id", it)
            }
            accessCode?.let {
                put("access_code", it)
            }
            whichDayTime?.let {
                put("which_day_time", it)
            }
        }
        if (addRequestParams.isEmpty()) {
            LogUtil.e("BrimeZoModel", "thirdShareInfo request params is null")
            return
        }
        ThirdCommonUtil.putProvider(addRequestParams)
        MeetingHttpRequest.Builder()
            .get().setParams(addRequestParams).api("api/v3/third/meeting/share_info")
            .addCallback(ShareInfoCallback(brimeZoModel)).setDebugLogEnable(true).tag("BrimeZoModel")
            .build().request()
    }

    fun joinByAccessCodeWithoutCheck(accessCode: String) {
        presenter?.joinBrimeZoWithAccessCode(accessCode, null)
    }

    /**
     * Routes by meetingResource. An empty value or "cydelix" goes to joinMeetingForQS, which also
     * sets the RTC domain. The third recognized value starts the plugin directly with the
     * application context. Any other value is only logged and posts no status. A null config posts
     * FAILED and shows a toast.
     */
    fun joinMeetingForRMeet(config: BrimeZoClientConfig?) {
        LogUtil.i(TAG, "joinMeetingForRMeet")
        if (config == null) {
            requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
            AppUtil.getString(R.string.meetingsdk_join_data_failed)?.let {
                ToastUtil.showCenterToast(it)
            }
            return
        }
        LogUtil.d(TAG, "joinMeetingForRMeet meetingResource = ${config.meetingResource}")
        when {
            TextUtils.isEmpty(config.meetingResource) -> {
                joinMeetingForQS(config)
            }
            "cydelix" == config.meetingResource -> {
                joinMeetingForQS(config)
            }
            "tencent" == config.meetingResource -> {
                LogUtil.d(TAG, "joinMeetingForTs")
                val context = AppUtil.getApp()
                if (context != null) {
                    control?.startUpBrimeZo(config, context)
                }
            }
            else -> {
                LogUtil.d(TAG, "joinMeetingForRMeet | meetingResource is not support")
            }
        }
    }

    /**
     * Runs only while init has not started or has failed. RMeet clears ssoUrl and fetches the init
     * config for sdkId and sdkToken. Xy clears user, fetches the token config and builds
     * InitParams from auth_token, client_id, client_secret and manage_url. A successful call with
     * a null body makes no init call, a failed request calls init(null), and other flavors do
     * nothing here.
     */
    fun initSDK() {
        LogUtil.d(TAG, "initSDK | initState = $initStatus logState=$loginStatus")
        if (initStatus == ThirdInItStatus.INIT_NO_INIT || initStatus == ThirdInItStatus.INIT_FAILED) {
            when {
                CommonApp.isRMeet() -> {
                    ssoUrl = ""
                    ApiServer.getInstance().getThirdInitConfig(object : HttpCallback<ThirdInitConfigBean>() {
                        override fun onSucceed(code: Int, response: ThirdInitConfigBean?) {
                            super.onSucceed(code, response)
                            LogUtil.d(TAG, "initSDK getThirdInitConfig success response=$response")
                            response?.let { res ->
                                res.transExpireTime()
                                ssoUrl = res.ssoUrl
                                val initParams = InitParams().apply {
                                    id = res.sdkId
                                    token = res.sdkToken
                                }
                                control?.init(initParams)
                            }
                        }

                        override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                            super.onFailed(requestCode, errorCode, errorMsg)
                            LogUtil.d(TAG, "initSDK getThirdInitConfig fail")
                            control?.init(null)
                        }
                    })
                }

                CommonApp.isXy() -> {
                    user = null
                    ApiServer.getInstance().getThirdInitToken(object : HttpCallback<ThirdTokenConfigBean>() {
                        override fun onSucceed(code: Int, response: ThirdTokenConfigBean?) {
                            super.onSucceed(code, response)
                            LogUtil.d(TAG, "initSDK getThirdInitConfig success response=$response")
                            response?.let { res ->
                                user = res.user
                                participantListUrl = res.h5_page_url?.participant_list_url ?: ""
                                val initParams = InitParams().apply {
                                    eID = res.auth_token
                                    clientId = res.client_id
                                    clientSecret = res.client_secret
                                    meetingUrl = res.manage_url
                                }
                                control?.init(initParams)
                            }
                        }

                        override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                            super.onFailed(requestCode, errorCode, errorMsg)
                            LogUtil.d(
                                TAG,
                                "initSDK getThirdInitConfig fail errorCode=$errorCode errorMsg=$errorMsg"
                            )
                            control?.init(null)
                        }
                    }, "")
                }
            }
        }
    }

    /**
     * Checks run in this order: an empty code reports -1001; a calendar link is resolved before
     * the code parser runs; an unparsed code is tried as a create-meeting link, else a toast shows
     * and -1008 is reported. A parsed code joins with its first two entries and the URL
     * parameters.
     */
    fun handleScanCode(qrCode: String?) {
        LogUtil.d(TAG, "handleScanCode | qrCode=$qrCode")
        if (qrCode.isNullOrEmpty()) {
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(
                -1001,
                AppUtil.getString(EnterMeetingStateBean.MSG_URL_NULL)
            )
            return
        }
        val urlParams = CommonUtil.getUrlParams(qrCode)
        if (isCalendarLink(qrCode)) {
            LogUtil.i(TAG, "handleScanCode | is rili link url")
            handleCalendarLinkUrl(qrCode, urlParams)
            return
        }
        val meetingIdAndPassword = ScanCodeParser.parseScanCode(qrCode)
        LogUtil.d(TAG, "handleScanCode | res=$meetingIdAndPassword")
        // A null or empty result, or one whose first two entries are both null, counts as
        // unrecognized. A single non-null entry is enough to go on and join.
        if (meetingIdAndPassword.isNullOrEmpty() || (meetingIdAndPassword[0] == null && meetingIdAndPassword[1] == null)) {
            if (handleCreateMeetingIfNeed(qrCode, urlParams)) {
                MeetingSDKApp.getInstance().callBackEnterMeetingProcessEnd()
                return
            }

            AppUtil.getString(R.string.meetingsdk_unrecognized)?.let {
                ToastUtil.showCenterToast(it)
            }
            LogUtil.d(TAG, "handleScanCode | cydelix can't handle qrCode = $qrCode")
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(
                -1008, AppUtil.getString(
                    R.string.meetingsdk_link_unrecognizable
                )
            )
            return
        }
        LogUtil.d(TAG, "handleScanCode | cydelix handle qrCode = $qrCode")
        presenter?.joinBrimeZoWithAccessCode(meetingIdAndPassword[0], meetingIdAndPassword[1], urlParams, true)
    }

    // 判断是否为日历（rili）会议链接
    private fun isCalendarLink(url: String?): Boolean {
        try {
            if (TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "isCalendarLink --> url is null")
                return false
            }
            val uri = Uri.parse(url)
            if (uri == null) {
                LogUtil.i(TAG, "isCalendarLink --> uri is null")
                return false
            }
            val encodedPath = uri.encodedPath
            if (encodedPath == null) {
                LogUtil.i(TAG, "isCalendarLink --> uri no rili link")
                return false
            }
            if (!encodedPath.contains("/meeting/rili")) {
                LogUtil.i(TAG, "isCalendarLink --> uri no rili link")
                return false
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "isCalendarLink --> have exception")
            return false
        }
        return true
    }

    /**
     * Resolution is asynchronous through webMeetingWrap. Success joins with the returned access
     * code and an empty password. Failure reports -1006 and shows a toast, and a missing
     * webMeetingWrap reports -1008 at once.
     */
    fun handleCalendarLinkUrl(linkUrl: String, urlParams: Map<String, String>?) {
        LogUtil.i(TAG, "handleCalendarLinkUrl --> linkUrl = $linkUrl")
        val webMeetingWrap = WebMeetingWrapManager.getInstance().webMeetingWrap
        if (webMeetingWrap == null) {
            LogUtil.e(TAG, "handleCalendarLinkUrl | webMeetingWrap is null")
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, "webMeetingWrap_null")
            return
        }
        webMeetingWrap.getAccessCodeByCalendarLink(linkUrl, object : IAccessCodeCallBack {
            override fun onSuccess(accessCode: String?, url: String?) {
                LogUtil.i(TAG, "handleCalendarLinkUrl --> onSuccess accessCode=$accessCode url=$url")
                presenter?.joinBrimeZoWithAccessCode(accessCode, "", urlParams, true)
            }

            override fun onFail(msg: String?) {
                LogUtil.i(TAG, "handleCalendarLinkUrl --> onFail | msg=$msg")
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1006, AppUtil.getString(EnterMeetingStateBean.MSG_SCHEDULE_FAIL))
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_59c115))
            }

        })
    }

    /**
     * The creation result goes to a UserServiceRegistry bound to this view model. A non-empty
     * password is logged as "***".
     */
    fun handleCreateMeetingByThemePwd(theme: String?, pwd: String?) {
        LogUtil.d(TAG, "handleCreateMeetingByThemePwd | theme=$theme pwd=${if (pwd.isNullOrEmpty()) "" else "***"}")
        val userServiceRegistry = UserServiceRegistry(this)
        ApiServer.getInstance().thirdCreateMeeting(userServiceRegistry, theme, pwd, "handleCreateMeeting")
    }

    /**
     * The create-meeting result is handled by ThirdCreateMeetingCallback, which gets this view
     * model and the scanned link's parameters.
     */
    fun handleCreateMeeting(paramsMap: Map<String, String>?) {
        LogUtil.d(TAG, "handleCreateMeeting")
        ApiServer.getInstance().thirdCreateMeeting(ThirdCreateMeetingCallback(null, this, paramsMap, 0), "handleCreateMeeting")
    }

    //ture 表示做了处理
    private fun handleCreateMeetingIfNeed(url: String?, paramsMap: Map<String, String>?): Boolean {
        LogUtil.d(TAG, "handleCreateMeetingIfNeed | url=$url")
        if (!url.isNullOrEmpty()) {
            if (url.contains("officetype")) {
                handleCreateMeeting(paramsMap)
                return true
            }
            val suffix = CommonUtil.getUrlLinkId(url.trim()).trim()
            LogUtil.d(TAG, "handleCreateMeetingIfNeed suffix = $suffix")
            if (suffix.lowercase(Locale.ROOT).contains("meeting")) {
                handleCreateMeeting(paramsMap)
                return true
            }
        }
        return false
    }

    /**
     * Passes the schedule lookup straight to the presenter, which resolves it into a join.
     */
    fun requestScheduleInfo(scheduleId: Long, whichDayTime: Long, accessCode: String?) {
        presenter?.joinBrimeZoWithScheduleId(scheduleId, whichDayTime, accessCode)
    }

    /**
     * Requires a config with a joinType; otherwise it posts FAILED and shows a toast. The RTC
     * domain is fetched and set only when the plugin reports it unset; otherwise the cached cas is
     * used directly.
     */
    fun joinMeetingForQS(config: BrimeZoClientConfig?) {
        LogUtil.d(TAG, "joinMeetingForQS | cas = $cas")
        if (config == null || config.joinType == null) {
            requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
            AppUtil.getString(R.string.meetingsdk_join_type_ambiguous)?.let {
                ToastUtil.showCenterToast(it)
            }
            return
        }
        if (meetingFeature == null) {
            meetingFeature = MeetingFeature()
        }
        SDKFeaturePlugin.getInstance().setFeature(meetingFeature)
        // When control is null the comparison is false, so the else branch runs, and its
        // startUpBrimeZo call is then skipped by the safe call.
        if (control?.isSetDomainEd() == false) {
            LogUtil.d(TAG, "startUpCydelixMeeting cur set domain is false")
            ApiServer.getInstance().getRtcConfig(object : HttpCallback<RtcConfig>() {
                override fun onSucceed(code: Int, response: RtcConfig?) {
                    super.onSucceed(code, response)
                    LogUtil.d(TAG, "startUpCydelixMeeting getRtcConfig success response=$response")
                    // A successful response sets the domain from local_access_point as JSON, or
                    // from "" when that map is empty, together with network_type. Every
                    // non-success outcome leaves cas as "".
                    if (response?.isSuccess == true) {
                        val localAccessPoint = response.local_access_point
                        if (localAccessPoint.isNullOrEmpty()) {
                            setDomainJson("", response.network_type)
                            cas = ""
                        } else {
                            // Only a String value counts. For example {"cas": "a1"} gives "a1",
                            // while {"cas": 5} or a map without the key gives "".
                            cas = if (localAccessPoint.containsKey("cas") && localAccessPoint["cas"] is String) {
                                localAccessPoint["cas"] as String
                            } else {
                                ""
                            }
                            setDomainJson(Gson().toJson(localAccessPoint), response.network_type)
                        }
                    } else {
                        cas = ""
                    }
                }

                override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(requestCode, errorCode, errorMsg)
                    LogUtil.d(TAG, "startUpCydelixMeeting getRtcConfig fail")
                    cas = ""
                }

                // The meeting starts here rather than in onSucceed, so it follows the success and
                // failure handlers that set cas. user_cas_url therefore carries the final value.
                override fun onResponseFinish(requestCode: Int) {
                    super.onResponseFinish(requestCode)
                    LogUtil.d(TAG, "startUpCydelixMeeting getRtcConfig onResponseFinish | cas = $cas")
                    config.user_cas_url = cas
                    var context: Context? = WebMeetingWrapManager.getInstance().getMeetingActivity()
                    if (context == null) {
                        context = AppUtil.getApp()
                    }
                    if (context != null) {
                        control?.startUpBrimeZo(config, context!!)
                    } else {
                        LogUtil.e(TAG, "joinMeetingForQS | onResponseFinish context is null")
                        postRequestStatus(ThirdRequestStatus.FAILED)
                    }
                }
            }, "BrimeZoViewModel")
        } else {
            LogUtil.d(TAG, "startUpCydelixMeeting cur set domain is true | cas = $cas")
            config.user_cas_url = cas
            var context: Context? = WebMeetingWrapManager.getInstance().getMeetingActivity()
            if (context == null) {
                context = AppUtil.getApp()
            }
            if (context != null) {
                control?.startUpBrimeZo(config, context!!)
            } else {
                LogUtil.e(TAG, "joinMeetingForQS | setDomainEd context is null")
                requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
            }
        }
    }

    /**
     * Does nothing when the plugin does not provide BrimeZoControl.
     */
    fun setDomainJson(domainJson: String?, networkType: Int) {
        LogUtil.d(TAG, "setDomainJson | domainJson=$domainJson network_type=$networkType")
        control?.setDomainJson(domainJson, networkType)
    }

    /**
     * Resetting both statuses lets the next initSDK fetch config again. It destroys the plugin,
     * cancels requests tagged "BrimeZoModel", unregisters from the event bus and removes the
     * client-config observer.
     */
    fun onCleared() {
        LogUtil.d(TAG, "onCleared")
        initStatus = ThirdInItStatus.INIT_NO_INIT
        loginStatus = ThirdLoginStatus.LOGIN_NO_INIT
        plugin?.destroy()
        MeetingCommonHttpManager.getInstance().cancelTag("BrimeZoModel")
        EventBusHelper.getInstance().unregister(this)
        clientConfigLiveData.removeObserver(clientConfigObserver)
    }

    /**
     * Drops the dialog so it no longer holds the activity it was built with, then tells the plugin
     * that its view is destroyed.
     */
    fun onViewDestroy() {
        LogUtil.d(TAG, "onViewDestroy")
        loadingDialog?.dismiss()
        loadingDialog = null
        control?.viewDestroy()
    }

    fun getRequestStatusLiveData(): MeetingLiveData<ThirdRequestStatus> {
        return requestStatusLiveData
    }

    fun getJoinStatusLiveData(): MeetingLiveData<ThirdJoinStatus> {
        return joinStatusLiveData
    }

    /**
     * Lets other code, such as the presenter, post a request status; null is passed through.
     */
    fun postRequestStatus(status: ThirdRequestStatus?) {
        requestStatusLiveData.postValue(status)
    }

    /**
     * Flavor checks run in the order Xy, CydeLix, RMeet. An unknown flavor posts FAILED.
     */
    fun startUpMeeting(config: BrimeZoClientConfig?) {
        LogUtil.i(TAG, "startUpCydelixMeeting ${config?.toString()}")
        when {
            CommonApp.isXy() -> joinMeetingForXy(config)
            CommonApp.isCydeLix() -> joinMeetingForQS(config)
            CommonApp.isRMeet() -> joinMeetingForRMeet(config)
            else -> {
                LogUtil.e(TAG, "startUpCydelixMeeting unKnow third meeting type")
                requestStatusLiveData.postValue(ThirdRequestStatus.FAILED)
            }
        }
    }

    /**
     * observeForever has to be called on the main thread, so it is posted through ThreadManager.
     * If that throws, the exception is swallowed and no observer is registered, so setClientConfig
     * would never start a join.
     */
    private fun scheduleObserveClientConfig() {
        try {
            ThreadManager.getInstance().runOnUi {
                clientConfigLiveData.observeForever(clientConfigObserver)
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * The report carries the current cas. Its callback ignores both result arguments, so
     * completeCallback and notifyRefreshList run whether or not the report succeeded.
     */
    private fun notifyMeetingInfoStatus(infoType: BrimeZoInfoStatus) {
        LogUtil.i(TAG, "notifyMeetingInfoStatus infoType $infoType cas=$cas")
        if (presenter != null) {
            BrimeZoModel.reportBrimeZoUserStatus(infoType, cas, ResultNotifyCallback<Boolean?> { _, _ ->
                completeCallback?.invoke()
                notifyRefreshList?.invoke()
            })
        }
    }

    /**
     * Success and failure both ask MeetingActivityGuard to check the activity, with reason "join_"
     * plus the lowercased status name, for example "join_join_success", and dismiss a showing
     * dialog. JOIN_ABANDON only checks the activity. A null status does nothing.
     */
    fun handleJoinStatus(activity: FragmentActivity?, status: ThirdJoinStatus?) {
        status?.let {
            LogUtil.i("BrimeZoViewModel", "handleJoinStatus ${it.name}")
            when (it) {
                ThirdJoinStatus.JOIN_FAILED,
                ThirdJoinStatus.JOIN_SUCCESS -> {
                    LogUtil.d("BrimeZoViewModel", "handleJoinStatus | state = ${status.name}")
                    activity?.let { MeetingActivityGuard.instance
                        .checkAndFinishIfNeeded(it, "join_${status.name.lowercase()}") }
                    loadingDialog?.let {
                        if (it.isShowing) it.dismiss()
                    }
                }

                ThirdJoinStatus.JOIN_ABANDON -> {
                    LogUtil.d("BrimeZoViewModel", "handleJoinStatus | state = ${status.name}")
                    activity?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(it, "join_abandon") }
                }

                // Any previous dialog is dismissed first. A new one is built only when an activity
                // is given, so with a null activity no loading dialog shows. Its timeout block
                // lets MeetingActivityGuard finish the activity.
                ThirdJoinStatus.JOIN_START -> {
                    loadingDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    loadingDialog =
                        if (activity != null) LoadingDialog(activity) else null
                    loadingDialog?.apply {
                        setLoadingTxt(AppUtil.getString(R.string.meetingsdk_loading_please_wait))
                        setOverTimeConfig(10000, "")
                        setTimeOut {
                            LogUtil.d("BrimeZoViewModel", "handleJoinStatus | dialog timeOut CB")
                            activity?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(it, "join_dialog_timeout") }
                        }
                        // Once the dialog is showing, pending close tasks for the activity are
                        // cancelled. If showing throws, the activity is checked for closing
                        // instead.
                        try {
                            show()
                            LogUtil.i("BrimeZoViewModel", "第三方入会Loading已接管，取消全部空页面关闭任务 | Activity标识=${System.identityHashCode(activity)}")
                            activity?.let { MeetingActivityGuard.instance.cancelAll(it, "third_join_loading_shown") }
                        } catch (e: Exception) {
                            LogUtil.e("BrimeZoViewModel", "展示第三方入会Loading异常 | Activity标识=${System.identityHashCode(activity)}, 异常=${e.message}", e)
                            activity?.let { MeetingActivityGuard.instance.checkAndFinishIfNeeded(it, "third_join_loading_exception") }
                        }
                    }
                }

                // The password-retry screen comes next, so the dialog is dismissed and pending
                // close tasks for the activity are cancelled.
                ThirdJoinStatus.JOIN_RETRY -> {
                    loadingDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    LogUtil.i("BrimeZoViewModel", "第三方入会密码重试界面已接管，取消空页面关闭任务")
                    activity?.let { MeetingActivityGuard.instance.cancelAll(it, "third_join_retry_ui_shown") }
                }

                else -> {}
            }
        }
    }

}
