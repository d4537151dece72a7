/*
 * Drives joining a meeting from an invite, starting from a pcode, an invite link, a UUID or a
 * third-party conference id, and reports each outcome through LiveData fields and the SDK-level
 * TangInterface.joinMeetingCallback. Network work is handed to action objects through quickLaunch,
 * most of which also receive this view model. The internal methods take what those requests
 * produce, such as a KResponse<ExtraInfoResp> or a ConfDataSUrlResp. State is shared through
 * ConfigService (cmdline, meetingReq, confMode, videoConferenceMode, meetingInfo), DataStore's
 * "tempUserId" and latestExtraInfo. The usual order is: tryJoin, extra-info lookup,
 * handleExtraInfo, getJoinConferenceReq, getJoinStr, then handleJoinConference once a join key is
 * available.
 */
package com.cydelix.ready.vm

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.VerifyUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.bean.MeetingInfoHandle
import com.cydelix.common.utils.StringUtils
import com.cydelix.data.BaseResponse
import com.cydelix.data.CmdlineBean
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.JoinConferenceThirdConfig
import com.cydelix.data.JoinConferenceThirdParam
import com.cydelix.data.JoinConferenceThirdReq
import com.cydelix.data.JoinConferenceThirdUser
import com.cydelix.data.JoinData
import com.cydelix.data.MeetingInfoReq
import com.cydelix.data.StopMeetingRequest
import com.cydelix.data.buildJoinExtName
import com.cydelix.data.resolveJoinExtType
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.sdk.AllowUserChooseVoiceType
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.SDKConfig
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlResp
import com.cydelix.service.ConfigService
import com.cydelix.service.FloatViewService
import com.cydelix.service.JoinService
import com.cydelix.service.base.IJoinService
import com.cydelix.tangmeeting.R
import com.cydelix.utils.URLDecodeUtil
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * Implements JoinServiceCallback so that JoinService reports the outcome of join(joinUrl) back
 * through onJoinMeetingSucceed and onJoinMeetingFailed.
 */
class ReadyFromInviteViewModel : BaseViewModel(), IJoinService.JoinServiceCallback {
    /**
     * Both services are created on first use, so a view model that never joins or recovers builds
     * neither.
     */
    private val joinService: JoinService by lazy { JoinService() }
    private val floatViewService: FloatViewService by lazy { FloatViewService() }
    /**
     * Posted true only by onJoinMeetingSucceed; posted false for an empty join URL or a failed
     * join.
     */
    val joinResult = MutableLiveData<Boolean>()
    /**
     * Posted by handleJoinConference with code 17000 when the voice-choice types of meetingReq and
     * cmdline do not agree.
     */
    var joinErrorHandle = MutableLiveData<ErrorHandle>()
    /**
     * Posted by handleExtraInfo on every path. The second constructor argument carries the extra
     * info only on the success paths.
     */
    var extraInfoResult = MutableLiveData<ExtraInfoResult>()
    var createConferenceResult = MutableLiveData<JoinData>()
    val getConfDataResult = MutableLiveData<ErrorHandle>()
    /**
     * Receives 40012 from setValidUserName and 50753 when a third-party join targets a different
     * conference than the one already created.
     */
    var joinCheckErrorHandle = MutableLiveData<ErrorHandle>()
    var stopMeetingHandle = MutableLiveData<Boolean>()
    /**
     * Set by gotoMeetingPage: true when a local meeting exists, minimized or normal, and false
     * when it must be fetched.
     */
    var recovery = MutableLiveData<Boolean>()
    var meetingInfoHandle = MutableLiveData<MeetingInfoHandle>()

    /**
     * The key and third-party join paths derive a builder from this instance with HTML escaping
     * disabled. joinCheck uses it as is.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * The URL is parsed into ConfigService.cmdline before JoinService runs, so the shared command
     * line matches the meeting being joined. An empty URL skips the service and only posts false.
     */
    fun join(joinUrl: String) {
        if (!StringUtils.isEmpty(joinUrl)) {
            ConfigService.cmdline = CmdlineBean.parse(joinUrl)
            joinService.joinMeeting(joinUrl, this)
        } else {
            joinResult.postValue(false)
            hideLoading()
        }
    }

    override fun onJoinMeetingSucceed(meetingId: Long) {
        joinResult.postValue(true)
        hideLoading()
    }

    override fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?) {
        LogUtil.i(TAG, "onJoinMeetingFailed: $meetingID  $errCode  $errMsg")
        joinResult.postValue(false)
        hideLoading()
    }

    /**
     * Wraps the success flag, code and message in a BaseResp and forwards it to the registered SDK
     * callback. When no callback is registered, the call does nothing.
     */
    fun onJoinMeetingCallBack(isSuccess: Boolean, uErrCode: Int, pErrMsg: String?) {
        val baseResp = BaseResp<String>()
        baseResp.setReturn(isSuccess, uErrCode, pErrMsg)
        val joinMeetingCallback = TangInterface.joinMeetingCallback
        if (null != joinMeetingCallback) {
            joinMeetingCallback.onCallback(baseResp)
        }
    }

    /**
     * Forwards only when data is null or data.isNotify is true. The result flag keeps BaseResp's
     * default, and when data exists its toString() is attached as the payload.
     */
    fun onJoinMeetingCallBack(code: Int, errorMsg: String?, data: MeetingCallBackData?) {
        if (null == data || data.isNotify) {
            val baseResp = BaseResp<String>()
            if (null != data) {
                baseResp.setReturn(baseResp.result, code, errorMsg, data.data.toString())
            } else {
                baseResp.setReturn(baseResp.result, code, errorMsg)
            }
            val joinMeetingCallback = TangInterface.joinMeetingCallback
            if (null != joinMeetingCallback) {
                joinMeetingCallback.onCallback(baseResp)
            }
        }
    }

    @SuppressWarnings("all")
    private fun getConferenceVips() {
        // Without a parsed command line no VIP request is made. The request uses the host id and
        // customer code from that command line.
        val cmdline = ConfigService.cmdline
        if (null != cmdline) {
            val conferenceVipsReq = ConferenceVipsReq(cmdline.huid.toInt(), cmdline.customerCode)
            quickLaunch(ConferenceVipsAction(conferenceVipsReq))
        }
    }

    @SuppressWarnings("all")
    private fun getMeetingInfo(name: String, joinKey: String) {
        val cmdline = ConfigService.cmdline
        if (null != cmdline) {
            // Only the resource value "zh_CN" selects "Zh-cn"; any other app language falls back
            // to "En-us".
            val language = if (getString(R.string.gnet_app_language) == "zh_CN") "Zh-cn" else "En-us"
            // Most fields come from the current command line. The last argument is true only when
            // cmdline.live equals 1.
            val param = MeetingInfoReq(
                "6".toInt(),
                cmdline.cid,
                cmdline.confId,
                cmdline.huid.toInt(),
                cmdline.userId,
                name,
                0,
                cmdline.pcode,
                language,
                60 * 1000,
                cmdline.live == 1
            )
            quickLaunch(MeetingInfoActuator(param, this, joinKey))
        }
    }

    /**
     * Rebuilds the command line from the join key, can replace the video mode, then checks that
     * the voice-choice types agree. On success it saves tempUserId, requests meeting info and VIPs
     * and returns; on failure it posts error 17000.
     */
    @SuppressWarnings("all")
    internal fun handleJoinConference(joinKey: String) {
        // Without a stored meetingReq the previous ConfigService.cmdline is kept rather than
        // reparsed from joinKey.
        ConfigService.meetingReq?.let {
            parseCmdLine(joinKey, it)
        }
        // Any non-null override replaces the mode that handleExtraInfo stored. The log line runs
        // first, so it shows the mode from the extra info next to the override.
        resolveUuidVideoConferenceModeOverride(
            ConfigService.meetingReq,
            latestExtraInfo,
            ConfigService.cmdline
        )?.let { overrideMode ->
            LogUtil.i(
                TAG,
                "handleJoinConference: UUID会前信息缺少conferenceId，使用调起串视频策略, extraInfoMode=${ConfigService.videoConferenceMode}, cmdlineMode=$overrideMode"
            )
            ConfigService.videoConferenceMode = overrideMode
        }
        // The check passes when meetingReq's ordinal adds no bits beyond cmdline's. For example, 1
        // or 3 = 3 passes against 3, while 2 or 1 = 3 fails against 1. A null cmdline voice type
        // skips straight to the error, and the !! operators throw if meetingReq or its voice type
        // is null.
        ConfigService.cmdline?.allowUserChooseVoiceType?.let { voiceType ->
            if ((ConfigService.meetingReq?.allowUserChooseVoiceType!!.ordinal or ConfigService.cmdline?.allowUserChooseVoiceType!!.ordinal) == voiceType.ordinal) {
                // The Nil value leaves cmdline's own choice in place; any other value from
                // meetingReq replaces it.
                if (ConfigService.meetingReq?.allowUserChooseVoiceType != AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil) {
                    ConfigService.cmdline?.allowUserChooseVoiceType =
                        ConfigService.meetingReq?.allowUserChooseVoiceType
                }
                // getJoinConferenceReq reads this value back on the next join request, with ""
                // when userId is null.
                DataStore.put("tempUserId", ConfigService.cmdline?.userId ?: "")
                getMeetingInfo(ConfigService.meetingReq?.name ?: "", joinKey)
                getConferenceVips()
                return
            }
        }
        joinErrorHandle.postValue(
            ErrorHandle(
                17000,
                null,
                getString(R.string.gnet_set_user_voice_choose_type_failed)
            )
        )
    }

    /**
     * Overwritten by every handleExtraInfo call with the response data, including failed
     * responses, and read by handleJoinConference for the UUID video-mode decision.
     */
    private var latestExtraInfo: ExtraInfoResp? = null

    // 根据pcode或link链入会议
    @SuppressWarnings("all")
    private fun identifyPCodeOrLink(meetingReq: MeetingReq) {

        // The pcode field may hold either a numeric code or a full invite link. The scheme prefix
        // is matched case-insensitively.
        val pcodeOrLink = meetingReq.pcode ?: ""
        if (pcodeOrLink.startsWith("http://", true) || pcodeOrLink.startsWith("https://", true)) {//pcodeOrLink是pCode还是Link
            // A parsing failure is only printed. The link action still runs with whatever fields
            // were copied before the failure.
            runCatching {
                val uri = Uri.parse(pcodeOrLink)
                uri.getQueryParameter("jointid")?.let {
                    meetingReq.jointid = it
                }
                uri.getQueryParameter("token")?.let {
                    meetingReq.token = it
                }
                uri.getQueryParameter("extType")?.let {
                    if (meetingReq.extParam == null) {
                        meetingReq.extParam = hashMapOf()
                    }
                    meetingReq.extParam?.put("extType", it)
                }
                uri.getQueryParameter("extName")?.let {
                    if (meetingReq.extParam == null) {
                        meetingReq.extParam = hashMapOf()
                    }
                    // Restores plus signs that query decoding turns into spaces, so "a b" becomes
                    // "a+b" again; goRequestExtraInfo does the same for resolved links.
                    meetingReq.extParam?.put("extName", it.replace(" ", "+"))
                }
            }.onFailure {
                it.printStackTrace()
            }
            quickLaunch(IdentifyPCodeOrLinkAction(meetingReq, pcodeOrLink, this))
        } else {
            //pcodeOrLink是pCode
            val needUserInfo = !meetingReq.userId.isNullOrBlank()
            // Dashes are stripped before the lookup, so "123-456-789" is sent as "123456789".
            meetingReq.pcode = meetingReq.pcode?.replace("-", "") ?: ""
            requestExtraInfo(meetingReq, needUserInfo)
        }
    }

    //  typeLogin: 当前为登录方式进入还是游客方式进入
    @SuppressWarnings("all")
    internal fun handleExtraInfo(
        typeLogin: Boolean,
        response: KResponse<ExtraInfoResp>,
        extData: Any?,
        isAnonymousForceFromDeeplink: Boolean? = null
    ) {
        val extraInfo = response.kData
        // Stored before the code check, so a failed response also replaces the previous value.
        latestExtraInfo = extraInfo
        val kCode = response.kCode
        if (kCode == 0 && null != extraInfo) {
            LogUtil.d("会议类型", response.kData?.confProps?.confMode.toString())
            // Only a BaseResponse carries a server timestamp; any other response stores 0.
            extraInfo.timestamp =
                if (response is BaseResponse) (response).timestamp else 0
            // Business template data is loaded before isEnabled is checked, so the role lookup
            // below uses this response's templates.
            BizService.initData(
                (response.kData)?.btpl,
                (response.kData)?.btplRole,
                (response.kData)?.standardLayouts
            )

            if (BizService.isEnabled()) {
                val confRoleType = response.kData?.let {
                    BizService.getRoleTypeByRoleId(it.btplRole)
                }
                // A joint-host role rejects the join with 40014 before any ConfigService fields
                // are updated.
                if (confRoleType == ConfRoleType.JOINT_HOST) {
                    extraInfoResult.postValue(
                        ExtraInfoResult(false, null, false)
                    )
                    onJoinMeetingCallBack(
                        40014,
                        null,
                        MeetingCallBackData(extData)
                    )
                    return
                }
            }
            // A missing conference mode is stored as 0. The video mode may later be replaced in
            // handleJoinConference.
            ConfigService.confMode = response.kData?.confProps?.confMode ?: 0
            ConfigService.videoConferenceMode = response.kData?.videoConferenceMode
            // Only the exact string "1" turns the whitelist on; a missing eventSettings leaves it
            // off.
            ConfigService.isWhiteListOpen = extraInfo.eventSettings?.join_limit == "1"//是否开启了白名单校验 1是 0否
            // A forced anonymous deeplink turns off the whitelist verification flag, but only when
            // eventSettings exists.
            if (isAnonymousForceFromDeeplink == true) {
                extraInfo.eventSettings?.needVerifyWhiteList = "0"
            }
            // 水印文字是在开启水印开关的情况下，取eventWatchword的值
            val eventWatchword = if (response.kData?.openWatchword == 1) {
                response.kData?.eventWatchword
            } else {
                null
            }
            // A guest entering without login (role 0) is blocked with 40000 when joinLogin equals
            // 1. This is the only place the third ExtraInfoResult flag is true.
            if (!typeLogin && extraInfo.role == 0) { // 游客且非主持人（嘉宾）
                val confProps = extraInfo.confProps
                if (confProps != null && confProps.joinLogin == 1) { // 禁止嘉宾游客方式入会
                    extraInfoResult.postValue(
                        ExtraInfoResult(true, extraInfo, true)
                    )
                    onJoinMeetingCallBack(
                        40000,
                        TangSdkApp.appContext.resources.getString(R.string.e40000),
                        MeetingCallBackData(extData)
                    )
                    return
                }
            }
            // Normal success: the tags and watermark text travel with the extra info.
            extraInfoResult.postValue(
                ExtraInfoResult(true, extraInfo, false, extraInfo.getTags(), eventWatchword)
            )
        } else {
            // A nonzero code or missing data forwards the server's own code and message to the SDK
            // callback.
            extraInfoResult.postValue(
                ExtraInfoResult(false, null, false)
            )
            onJoinMeetingCallBack(response.kCode, response.kMessage, MeetingCallBackData(extData))
        }
    }

    @SuppressWarnings("all")
    internal fun joinCheck(
        extraRequest: JoinConferenceReq,
    ) {
        // Mutates the caller's request, so the same object keeps holdback 0 afterwards.
        extraRequest.holdback = 0
        val param = gson.toJson(extraRequest)
        if (param.isNotEmpty()) {
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), param)
            quickLaunch(JoinCheckAction(requestBody, this))
        }
    }

    /**
     * isAllowHostCall can only be turned off by conf.isShowInvite, never on. For example, parsed
     * true with isShowInvite false gives false, and parsed false stays false. isShowChat is always
     * taken from conf.
     */
    private fun parseCmdLine(joinKey: String, conf: MeetingReq) {
        ConfigService.cmdline = CmdlineBean.parse(joinKey).apply {
            if (isAllowHostCall) {
                isAllowHostCall = conf.isShowInvite
            }
            isShowChat = conf.isShowChat
        }
    }

    /**
     * 根据pcode获取会议信息
     */
    @SuppressWarnings("all")
    fun requestExtraInfo(
        meetingReq: MeetingReq,
        isLogin: Boolean,
        skipWhiteListCheck: Boolean? = null
    ) {
        // skipWhiteListCheck stays null unless a resolved link asked to skip the check.
        quickLaunch(
            ExtraInfoRequestBlock(meetingReq, this, isLogin, skipWhiteListCheck)
        )
    }

    @SuppressWarnings("all")
    internal fun goRequestExtraInfo(meetingReq: MeetingReq, res: ConfDataSUrlResp) {
        // The pcode from the resolved link replaces the one in meetingReq. The jointid is replaced
        // only when the response carries a non-empty value, so an id parsed from the link
        // survives.
        meetingReq?.pcode = res.pcode
        if (!res.jointid.isNullOrEmpty()) {
            meetingReq?.jointid = res.jointid
        }
        res.extType?.let {
            if (meetingReq?.extParam == null) {
                meetingReq?.extParam = hashMapOf()
            }
            meetingReq?.extParam?.put("extType", it.toString())
        }
        res.extName?.let {
            if (meetingReq?.extParam == null) {
                meetingReq?.extParam = hashMapOf()
            }
            meetingReq?.extParam?.put("extName", it.replace(" ", "+"))
        }
        val needUserInfo = !meetingReq?.userId.isNullOrBlank()
        // As in identifyPCodeOrLink, dashes are removed after the resolved pcode has been copied.
        meetingReq.pcode = meetingReq.pcode?.replace("-", "") ?: ""
        // res.skipLiveCheck == 1表示需要跳过校验白名单
        requestExtraInfo(meetingReq, needUserInfo, res.skipLiveCheck == 1)
    }

    @SuppressWarnings("all")
    fun getJoinConferenceReq(
        conf: MeetingReq,
        isRejoin: Boolean
    ): JoinConferenceReq {
        // Storing conf here is a side effect; handleJoinConference and getJoinStrFromThird later
        // read it back.
        ConfigService.meetingReq = conf
        val joinConferenceReq = JoinConferenceReq()
        joinConferenceReq.pcode = conf.pcode?.replace("-", "") ?: ""
        // For a remote room type above 0 joined with role 1, the user id and email are sent empty.
        // For example, room type 2 with role 1 gives "".
        joinConferenceReq.userId = if (conf.remoteVideoConferenceRoomType > 0 && conf.role == 1) {
            ""
        } else {
            conf.userId
        }
        joinConferenceReq.email = if (conf.remoteVideoConferenceRoomType > 0 && conf.role == 1) {
            ""
        } else {
            conf.email
        }
        joinConferenceReq.name = conf.name
        joinConferenceReq.nickName = conf.nickName
        joinConferenceReq.iconUrl = conf.iconUrl
        joinConferenceReq.conferenceId = conf.conferenceId
        joinConferenceReq.from = conf.from
        joinConferenceReq.ucDomain = conf.ucDomain
        joinConferenceReq.joinConfType = 0
        joinConferenceReq.appId = conf.appId
        joinConferenceReq.extParma = conf.extParam
        // Reuses the id stored by handleJoinConference during an earlier join, or "" when none
        // exists. The stored meetingReq is given the same value.
        joinConferenceReq.tempUserId = DataStore.get("tempUserId", "")
        ConfigService.meetingReq?.tempUserId = joinConferenceReq.tempUserId ?: ""
        // joinType2 is set to 1 only for a rejoin; otherwise it keeps the object's default.
        if (isRejoin) {
            joinConferenceReq.joinType2 = 1
        }
        joinConferenceReq.reqFrom = "phoneSDK"
        // 0 when the user must type a name, 1 when the name is already supplied.
        joinConferenceReq.loginStatus = if (conf.isShowInputName) 0 else 1
        joinConferenceReq.clientType = 6
        joinConferenceReq.clientOsFrom = "android_sdk"
        joinConferenceReq.upignore = 1
        joinConferenceReq.clientCurrentVersion = SDKConfig.SDK_VERSION
        joinConferenceReq.os_type = "Android"
        joinConferenceReq.os_version = "android " + Build.VERSION.RELEASE
        joinConferenceReq.jointid = conf.jointid
        joinConferenceReq.useWaitingRoom = conf.effectiveUseWaitingRoom()
        joinConferenceReq.waitingRoomWhoStay = conf.waitingRoomWhoStay ?: 0
        joinConferenceReq.extName = buildJoinExtName(
            conf.extParam?.get("extName"),
            conf.thirdJoinInfo,
            conf.isCrossRegional()
        )
        joinConferenceReq.extType =
            resolveJoinExtType(conf.extParam?.get("extType"), true)
        joinConferenceReq.supportPubRoom = 1
        
        // UUID入会参数：当uuid不为空时，使用UUID入会格式
        if (!conf.uuid.isNullOrEmpty()) {
            joinConferenceReq.uuid = conf.uuid
            joinConferenceReq.attendeeUserId = conf.userId  // 参会人
            joinConferenceReq.userId = conf.hostUserId      // 主持人
            joinConferenceReq.thirdPartyId = conf.thirdUserId  // 第三方用户ID
            joinConferenceReq.role = conf.userRole          // 参会角色
            joinConferenceReq.config = conf.buildUuidConferenceConfig()  // 配置
            LogUtil.i(TAG, "getJoinConferenceReq: UUID入会参数映射 - attendeeUserId=${joinConferenceReq.attendeeUserId}, userId(主持人)=${joinConferenceReq.userId}, thirdPartyId=${joinConferenceReq.thirdPartyId}, role=${joinConferenceReq.role}, calExtraInfo.msgAudit=${joinConferenceReq.config?.calExtraInfo?.msgAudit}")
        } else {
            LogUtil.i(TAG, "getJoinConferenceReq: 传统pcode入会 - userId(参会人)=${joinConferenceReq.userId}")
        }
        
        return joinConferenceReq
    }

    @SuppressWarnings("all")
    fun getJoinStr(req: JoinConferenceReq) {
        val name = req.name ?: ""
        // The check below uses the decoded value, which req.name keeps.
        req.name = URLDecodeUtil.safeDecode(name, "UTF-8")
        val decodedName = req.name ?: ""
        if (decodedName.isNotEmpty() && !VerifyUtil.isValidUserName(decodedName)) {
            setValidUserName()
            return
        }
        // Unlike name, nickName is validated without URL-decoding.
        req.nickName?.let {
            if (it.isNotEmpty() && !VerifyUtil.isValidUserName(it)) {
                setValidUserName()
                return@getJoinStr
            }
        }
        // A conference already exists locally, so the request is matched against it instead of
        // being submitted as a new join.
        if (TangInterface.isConferenceCreated) {
            // With no stored meetingInfo or no cmdline, this branch ends without posting anything.
            ConfigService.meetingInfo?.let {
                val paramPCode = req.pcode ?: ""
                val userID = req.userId ?: ""
                val codePcode2 = it.pcode2 ?: ""
                val cmdline = ConfigService.cmdline
                // A shared holder, so PcodeJoinActuator sees the same flag object that is computed
                // here.
                val canJoin = Ref.BooleanRef()
                if (null != cmdline) {
                    // With a real puid (non-empty and not "0"), the join is allowed when it
                    // matches the user id or the pcode matches. Otherwise only an anonymous user
                    // id, "" or "0", is allowed. For example, puid "0" with userId "" gives true.
                    canJoin.element = if (!TextUtils.isEmpty(cmdline.puid) && !TextUtils.equals(cmdline.puid, "0")) {
                        //公有化隐私模式
                        TextUtils.equals(cmdline.puid, userID) || cmdline.pcode == req.pcode
                    } else {
                        //匿名模式
                        TextUtils.isEmpty(userID) || TextUtils.equals(userID, "0")
                    }
                    // For the user's own conference, a pcode matching either the command-line
                    // pcode or pcode2, together with canJoin, re-enters directly. Anything else
                    // goes through joinCheck.
                    if (cmdline.isMyConf) {
                        val codePcode1 = cmdline.pcode
                        if ((paramPCode == codePcode1 || paramPCode == codePcode2) && canJoin.element) {
                            gotoMeetingPage()
                        } else {
                            joinCheck(req)
                        }
                    } else {
                        // For another user's conference only the pcode is sent. PcodeJoinActuator
                        // receives pcode2, canJoin and the request to decide the next step.
                        val paramsMap = HashMap<String, String>()
                        paramsMap["pcode"] = req.pcode ?: ""
                        val body = RequestBody.create(
                            "application/json".toMediaTypeOrNull(),
                            gson.toJson(paramsMap)
                        )
                        quickLaunch(
                            PcodeJoinActuator(
                                body,
                                codePcode2,
                                canJoin,
                                this,
                                req
                            )
                        )
                    }
                }
            }
        } else {
            // 名称需URL编码后提交
            req.name = URLEncoder.encode(req.name, "UTF-8")
            // The name was URL-encoded just above, which also turns spaces into '+'. The key-join
            // path then asks the server to skip the join check.
            req.ignoreJoinCheck = 1
            val param = gson.newBuilder().disableHtmlEscaping().create()
                .toJson(req)
            if (param.isNotEmpty()) {
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), param)
                quickLaunch(KeyJoinActuator(req, requestBody, this))
            } else {
                showToast(getString(R.string.gnet_user_name_or_pswd_empty))
            }
        }
    }

    /**
     * The same 40012 message goes both to the SDK callback and to joinCheckErrorHandle for the UI.
     */
    private fun setValidUserName() {
        TangSdkApp.appContext.getString(R.string.gnet_sdk_error_contains_illegal_characters)
            .let {
                onJoinMeetingCallBack(
                    false,
                    40012,
                    it
                )
                joinCheckErrorHandle.postValue(
                    ErrorHandle(
                        40012,
                        null,
                        it
                    )
                )
            }
    }

    //当会议已创建且不需要登录会议时，可直接进入会议，不进行相关校验及登录操作
    @SuppressWarnings("all")
    internal fun gotoMeetingPage() {
        // Loading is hidden and code 15007 is reported to the SDK callback before the page state
        // is chosen.
        setCancelJoinErrorCallback()
        // A minimized meeting also hides the floating view. Any status other than MIN or NORMAL
        // posts false, so the in-meeting entity is fetched.
        if (TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimizeStatus.MIN) {
            floatViewService.hideFloatView()
            recovery.postValue(true)
        } else {
            if (TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimizeStatus.NORMAL) {
                recovery.postValue(true)
            } else {
                // 本地未创建会议实体，需要走获取会中会议实体的流程。
                recovery.postValue(false)
            }
        }
    }

    @SuppressWarnings("all")
    internal fun setCancelJoinErrorCallback() {
        hideLoading()
        onJoinMeetingCallBack(false, 15007, "")
    }

    @SuppressWarnings("all")
    fun createConferenceByUUID(
        confTitle: String,
        uuid: String,
        hostId: Long,
        joinerId: Long,
        joinerName: String,
        isHost: Boolean
    ) {
        // All parameters go unchanged to the action, which also receives this view model.
        val req =
            CreateConferenceByUuidAction(uuid, hostId, isHost, confTitle, joinerId, joinerName, this)
        quickLaunch(req)
    }

    /**
     * 请求第三方会议信息
     */
    @SuppressWarnings("all")
    private fun requestExtraInfoFromThird(
        typeLogin: Boolean,
        thirdConfId: String,
        thirdHostId: Long
    ) {
        // The third-party conference id is passed both inside the request and separately to the
        // block.
        quickLaunch(
            ThirdExtraInfoRequestBlock(ExtraInfoThirdReq(
                    thirdConfId = thirdConfId,
                    thirdHostId = thirdHostId
                ), this, typeLogin, thirdConfId)
        )
    }

    @SuppressWarnings("all")
    fun getJoinStrFromThird(meetingReq: MeetingReq) {

        // The user's host flag is 1 only when thirdIsHost is true; null counts as 0. The first
        // parameter value is 0 when the name must be typed, mirroring loginStatus in
        // getJoinConferenceReq.
        val joinConferenceThirdReq = JoinConferenceThirdReq(
            6,
            meetingReq.thirdHostId ?: 0,
            meetingReq.thirdConfId ?: "",
            JoinConferenceThirdUser(
                meetingReq.userId ?: "",
                if (meetingReq.thirdIsHost == true) 1 else 0,
                meetingReq.name ?: "",
                "",
                1
            ),
            JoinConferenceThirdConfig(
                meetingReq.thirdConfName ?: "",
                JoinConferenceThirdParam(
                    if (meetingReq.isShowInputName) 0 else 1,
                    meetingReq.effectiveUseWaitingRoom(),
                    meetingReq.waitingRoomWhoStay ?: 0
                )
            ),
            0
        )

        // The name is decoded before validation, but unlike getJoinStr it is not URL-encoded again
        // before sending.
        joinConferenceThirdReq.user.name =
            URLDecodeUtil.safeDecode(joinConferenceThirdReq.user.name, "UTF-8")
        // As in getJoinStr, this name is checked after decoding.
        joinConferenceThirdReq.user.name.let {
            if (it.isNotEmpty() && !VerifyUtil.isValidUserName(it)) {
                setValidUserName()
                return@getJoinStrFromThird
            }
        }

        // The previous request is captured before being overwritten, so the comparison below is
        // against the conference already created. When none was stored, nothing is posted.
        val lastReq = ConfigService.meetingReq
        ConfigService.meetingReq = meetingReq
        if (TangInterface.isConferenceCreated) {
            lastReq?.let {
                if (it.thirdConfId == joinConferenceThirdReq.thirdConfId) {
                    gotoMeetingPage()
                } else {
                    // A different third-party conference id while a conference exists is rejected
                    // with 50753.
                    joinCheckErrorHandle.postValue(ErrorHandle(50753, null, ""))
                }
            }
        } else {
            // Serialized without HTML escaping, as in getJoinStr.
            val param = gson.newBuilder().disableHtmlEscaping().create()
                .toJson(joinConferenceThirdReq)
            if (param.isNotEmpty()) {
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), param)
                quickLaunch(ThirdJoinActuator(requestBody, this))
            } else {
                showToast(getString(R.string.gnet_user_name_or_pswd_empty))
            }
        }
    }

    fun stopMeeting(req: StopMeetingRequest) {
        quickLaunch(StopMeetingRequestBlock(req, this))
    }

    /**
     * Regular invites go through pcode-or-link detection. Third-party invites need a thirdConfId,
     * do nothing without one, and always start as a non-login request.
     */
    fun tryJoin(meetingReq: MeetingReq) {
        if (!meetingReq.isFromThird) {
            identifyPCodeOrLink(meetingReq)
        } else {
            meetingReq.thirdConfId?.let {
                requestExtraInfoFromThird(false, it, meetingReq.thirdHostId ?: 0L)
            }
        }
    }

    companion object {
        private const val TAG = "ReadyFromInviteViewModel"

        val context: Context
            get() = TangSdkApp.appContext

        /**
         * Resolves strings through the application context, so it does not depend on an Activity.
         */
        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }
    }
}
