/*
 * Drives the steps before joining a meeting. A request by pcode, link, CAS or third-party id is
 * resolved into meeting identifiers, and the event's extra info is fetched and checked against
 * template-role and login rules. A join string is then requested, or, if a conference is already
 * running, the user is sent back to it or shown a conflict. Results go out through the LiveData
 * fields for the UI and through TangInterface.joinMeetingCallback for the SDK caller. State is
 * shared through ConfigService, so order matters: getJoinConferenceReq stores meetingReq,
 * handleJoinConference parses the cmdline against it, and getJoinStr compares later requests with
 * both.
 */
package com.cydelix.ready.vm

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.domain.Domain
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.VerifyUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.bean.GetConfDataResult
import com.cydelix.common.bean.JoinKeyHandle
import com.cydelix.common.bean.WhiteListResult
import com.cydelix.data.BaseResponse
import com.cydelix.data.CmdlineBean
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.EventTokenReq
import com.cydelix.data.EventTokenResp
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.JoinConferenceThirdConfig
import com.cydelix.data.JoinConferenceThirdParam
import com.cydelix.data.JoinConferenceThirdReq
import com.cydelix.data.JoinConferenceThirdUser
import com.cydelix.data.StopMeetingRequest
import com.cydelix.data.UserObj
import com.cydelix.data.buildJoinExtName
import com.cydelix.data.resolveJoinExtType
import com.cydelix.extension.getString
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig
import com.cydelix.sdk.AllowUserChooseVoiceType
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.SDKConfig
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.linkjoin.bean.ConfDataReqUserInfo
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlResp
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.FloatViewService
import com.cydelix.tangmeeting.AppResources
import com.cydelix.utils.URLDecodeUtil
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import com.cydelix.ready.vm.tryJoin as tryJoinByCas
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.net.URLEncoder

class ReadyMeetingViewModel : BaseViewModel() {
    /**
     * Instance copy of the companion's private TAG, so code outside the class can read it through
     * the view model.
     */
    val TAG = Companion.TAG

    /**
     * Last extra-info payload seen by handleExtraInfo, even a failed one, which leaves null here;
     * handleJoinConference reads it for the UUID video-mode fallback.
     */
    private var latestExtraInfo: ExtraInfoResp? = null

    //悬浮窗服务
    private val floatViewService by lazy { FloatViewService() }
    /**
     * One-shot error event, posted only by handleJoinConference when the voice-choice merge cannot
     * be applied.
     */
    var joinErrorHandle = DefaultEventLiveData<ErrorHandle>()
    /**
     * Posted on every path of handleExtraInfo; the first flag is false on a server error or when
     * the template role may not join.
     */
    var extraInfoResult = MutableLiveData<ExtraInfoResult>()
    val whiteListResult = MutableLiveData<WhiteListResult>()
    val getConfDataResult = MutableLiveData<GetConfDataResult>()
    /**
     * Carries both invalid-name errors (40012) and running-conference conflicts (50753).
     */
    var joinCheckErrorHandle = DefaultEventLiveData<ErrorHandle>()
    var stopMeetingHandle = MutableLiveData<Boolean>()
    /**
     * True when a meeting exists in minimized or normal state and can be brought back; false for
     * any other status.
     */
    var recovery = MutableLiveData<Boolean>()
    /**
     * Posted with the raw join key only after the cmdline has been parsed and the voice-choice
     * check passed.
     */
    var joinKeyHandle = MutableLiveData<JoinKeyHandle>()
    /**
     * Shared Gson; getJoinStr and getJoinStrFromThird build derived instances from it with HTML
     * escaping turned off.
     */
    private val gson by lazy { Gson() }

    /**
     * 获取大会议参会者 主讲人 嘉宾
     */
    private fun getConferenceVips() {
        // Does nothing until parseCmdLine has stored a cmdline, so it must run after the join key
        // is parsed.
        ConfigService.cmdline?.let { cmdline ->
            val conferenceVipsReq = ConferenceVipsReq(cmdline.huid.toInt(), cmdline.customerCode)
            quickLaunch(ConferenceVipsAction(conferenceVipsReq))
        }
    }


    /**
     * Copies the short-link lookup result into meetingReq and then requests extra info;
     * identifiers already set are kept when the server returns them empty.
     */
    internal fun goRequestExtraInfo(meetingReq: MeetingReq, confData: ConfDataSUrlResp) {
        // pcode is always overwritten, even with null; the null is turned into "" a few lines
        // below.
        meetingReq.pcode = confData.pcode;
        if (!confData.jointid.isNullOrEmpty()) meetingReq.jointid = confData.jointid;
        if (!confData.conferenceId.isNullOrEmpty()) meetingReq.conferenceId = confData.conferenceId;
        if (confData.extType != null) {
            // The cast assumes extType arrives as an Int; any other runtime type throws here
            // instead of being skipped.
            val extType = (confData.extType) as Int;
            if (meetingReq.extParam == null) {
                meetingReq.extParam = HashMap<String, String>();
            }
            // extParam holds strings only, so for example 3 is stored as "3".
            meetingReq.extParam?.put("extType", extType.toString());
        }
        if (confData.extName != null) {
            val extName = (confData.extName) as String;
            if (meetingReq.extParam == null) {
                meetingReq.extParam = HashMap<String, String>();
            }
            // Spaces become plus signs, for example "a b c" becomes "a+b+c", the same treatment
            // identifyPCodeOrLink gives to extName.
            meetingReq.extParam?.put("extName", extName.replace(" ", "+"));
        }
        // Counts as logged in when userId has non-blank text, or for any cross-regional request
        // even without a userId.
        val isLogin =  (meetingReq.userId.isNullOrBlank() == false) || meetingReq.isCrossRegional()
        // Dashes are stripped, so "123-456-789" becomes "123456789"; a null pcode becomes "".
        meetingReq.pcode = meetingReq.pcode?.replace("-", "")?: ""
        // True only when the server sends exactly 1; null or any other value gives false. It is
        // passed as requestExtraInfo's skipWhiteListCheck argument.
        var skipLiveCheck = (confData.skipLiveCheck != null) && confData.skipLiveCheck == 1;
        requestExtraInfo(meetingReq,isLogin,skipLiveCheck)
    }

    /**
     * Sends the 15007 callback first, then tells the UI through recovery whether an existing
     * meeting can be resumed; a minimized meeting also has its floating view hidden.
     */
    internal fun gotoMeetingPage() {
        setCancelJoinErrorCallback()
        //判断是否处于悬浮窗模式
        if (TangInterface.meetingMinimizeStatus === TangInterface.MeetingMinimizeStatus.MIN) {
            //执行原来会议在悬浮窗则回复会议到前台
            floatViewService.hideFloatView()
            recovery.postValue(true)
        } else if (TangInterface.meetingMinimizeStatus === TangInterface.MeetingMinimizeStatus.NORMAL) {
            recovery.postValue(true)
        } else {
            recovery.postValue(false)
        }
    }
    /**
     * 处理 ExtraInfoResp 登录后的逻辑
     * @param isLogin 用户是否已登录
     * @param it KResponse<ExtraInfoResp>: 活动详情
     * @param errorData Any? 给外面的回调
     */
    internal fun handleExtraInfo(isLogin: Boolean, it: KResponse<ExtraInfoResp>, errorData: Any?,skipWhiteListCheck: Boolean?=null) {
        // Stored before the result code is checked, so a failed response replaces any earlier
        // payload with its own kData.
        latestExtraInfo = it.kData
        if (it.kCode == 0 && it.kData != null) {
            LogUtil.d(TAG,it.kData?.confProps?.confMode.toString())
            // The server timestamp is only available when the response is a BaseResponse; other
            // KResponse types get 0.
            it.kData?.timestamp = if (it is BaseResponse<*>) {
                it.timestamp
            } else {
                0
            }
            val bizService = BizService
            // BizService is a shared singleton, so this template data replaces whatever an earlier
            // join attempt loaded.
            bizService.initData(it.kData?.btpl, it.kData?.btplRole, it.kData?.standardLayouts)
            if (bizService.isEnabled()) {
                // A non-zero btplRole is used as is; otherwise the first NORMAL role from the
                // just-loaded configs is used, or 0 if there is none.
                val templateRoleToUse = resolveTemplateJoinRoleId(it.kData?.btplRole, bizService.roleInfoConfigs)
                // Only a missing or zero server role switches the local template role. For
                // example, with btplRole 0 and a first NORMAL config of roleId 7,
                // changeMyTemplateRole(7) is called.
                if ((it.kData?.btplRole ?: 0L) == 0L) {
                    LogUtil.i(TAG, "missing template role, use normal role: $templateRoleToUse")
                    bizService.changeMyTemplateRole(templateRoleToUse)
                }
                // If no template role matches, joinLimit stays null, and isTemplateRoleJoinLimited
                // treats null as limited, so the join is refused.
                val templateRole = it.kData?.btpl?.data?.confRoles?.firstOrNull { role ->
                    role.roleId == templateRoleToUse
                }
                val joinLimit = templateRole?.roleSet?.joinconfway
                LogUtil.i(TAG, "joinconfway = $joinLimit")
                // Refusal returns before ConfigService is updated, so confMode, extraInfo and the
                // whitelist flags keep their earlier values.
                if (isTemplateRoleJoinLimited(joinLimit)) {
                    extraInfoResult.postValue(ExtraInfoResult(false, null, false))
                    onJoinMeetingCallBack(40016, TangSdkApp.appContext.resources.getString(AppResources.string.e50746), MeetingCallBackData(errorData))
                    return
                }
            }
            // A missing confProps or confMode defaults to mode 0.
            ConfigService.confMode = it.kData?.confProps?.confMode ?: 0
            //缓存 videoConferenceMode（用于 UUID 入会时判断使用哪种串视频路由策略）
            ConfigService.videoConferenceMode = it.kData?.videoConferenceMode
            //缓存 extra info 到 ConfigService，供后续模块使用
            ConfigService.extraInfo = it.kData
            // The whitelist is open only when join_limit is exactly the string "1".
            ConfigService.isWhiteListOpen = (it.kData?.eventSettings?.join_limit == "1")
            //强制关闭白名单校验
            if (skipWhiteListCheck == true) {
                // Changes the response object itself, so whoever reads this ExtraInfoResp later
                // sees the whitelist check as off.
                it.kData?.eventSettings?.needVerifyWhiteList = "0"
            }
            val focus_mode = it.kData?.eventSettings?.audience_properties?.net?.focus_mode
            ConfigService.isLiveFocusMode = (focus_mode == "1")
            ConfigService.audienceProperties = it.kData?.eventSettings?.audience_properties
            // The watchword is passed on only when openWatchword is 1; otherwise the UI gets null
            // even if eventWatchword is set.
            val watchword = if (it.kData?.openWatchword == 1) {
                it.kData?.eventWatchword
            } else {
                null
            }
            // Guest case: not logged in and role 0. If the conference demands login, the result's
            // third flag is true and the caller gets 40000.
            if (!isLogin && it.kData?.role == 0) {
                if (it.kData?.confProps != null) {
                    if (it.kData?.confProps?.joinLogin == 1) { //会议要求登录后入会
                        extraInfoResult.postValue(ExtraInfoResult(true, it.kData,true))
                        onJoinMeetingCallBack(40000, TangSdkApp.appContext.resources.getString(AppResources.string.e40000), MeetingCallBackData(errorData))
                        return
                    }
                }
                // Apart from the joinLogin gate, guest and logged-in users get the same result
                // object.
                extraInfoResult.postValue(ExtraInfoResult(true, it.kData,false, it.kData?.getTags(), watchword))
            } else {
                extraInfoResult.postValue(ExtraInfoResult(true, it.kData,false, it.kData?.getTags(), watchword))
            }
        } else {
            // A non-zero code or a null payload posts failure and passes the server's own code and
            // message on to the SDK callback.
            extraInfoResult.postValue(ExtraInfoResult(false, null, false))
            onJoinMeetingCallBack(it.kCode, it.kMessage, MeetingCallBackData(errorData))
        }
    }
    /**
     * 解析入会串，成功时通知 joinKeyHandle，否则通知 joinErrorHandle
     * @param joinKey String
     */
    internal fun handleJoinConference(joinKey: String) {
        // Without a stored meetingReq, the cmdline from any earlier parse stays in ConfigService
        // and is used below.
        ConfigService.meetingReq?.let {
            parseCmdLine(joinKey, it)
        }

        // UUID会前信息中conferenceId可能缺失，使用调起串中的视频策略
        val fallbackMode = resolveUuidVideoConferenceModeOverride(
            ConfigService.meetingReq,
            latestExtraInfo,
            ConfigService.cmdline
        )
        if (fallbackMode != null) {
            LogUtil.i(
                TAG,
                "handleJoinConference: UUID会前信息缺少conferenceId，使用调起串视频策略, extraInfoMode=${ConfigService.videoConferenceMode}, cmdlineMode=$fallbackMode"
            )
            ConfigService.videoConferenceMode = fallbackMode
        }

        // Success needs the ordinal bits of meetingReq's choice to be a subset of the cmdline's.
        // For example, 1 or 3 is 3, which equals 3 and passes; 2 or 1 is 3, which does not equal 1
        // and fails. The !! operators throw if meetingReq or its choice is null.
        ConfigService.cmdline?.allowUserChooseVoiceType?.let { type ->
            val value = ConfigService.meetingReq?.allowUserChooseVoiceType!!.ordinal or ConfigService.cmdline?.allowUserChooseVoiceType!!.ordinal
            if (value == type.ordinal) {
                // A Nil choice in meetingReq leaves the cmdline's own value; any other choice
                // replaces it.
                if (ConfigService.meetingReq?.allowUserChooseVoiceType != AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil) {
                    ConfigService.cmdline?.apply {
                        allowUserChooseVoiceType = ConfigService.meetingReq?.allowUserChooseVoiceType
                    }
                }
                //设置游客id
                DataStore.put("tempUserId", ConfigService.cmdline?.userId ?: "")
                getConferenceVips()
                joinKeyHandle.postValue(JoinKeyHandle(true, joinKey))
                return
            }
        }
        // Reached when there is no cmdline, the cmdline has no voice type, or the subset check
        // fails.
        joinErrorHandle.postData(
            ErrorHandle(
                17000,
                null, getString(AppResources.string.gnet_set_user_voice_choose_type_failed)
            )
        )
    }

    private fun parseCmdLine(joinKey: String, conf: MeetingReq) {
        val cmdlineBean = CmdlineBean.parse(joinKey)
        // The host-call flag can only be turned off by meetingReq, never turned on when the join
        // key lacks it.
        if (cmdlineBean.isAllowHostCall) {
            cmdlineBean.isAllowHostCall = conf.isShowInvite
        }
        cmdlineBean.showChat = conf.isShowChat
        // The UUID is copied so that getJoinStr can later tell whether a new UUID join targets the
        // running conference.
        if (!conf.uuid.isNullOrEmpty()) {
            cmdlineBean.uuid = conf.uuid
            LogUtil.i(TAG, "parseCmdLine: 缓存UUID到cmdline - uuid=${conf.uuid}")
        }
        ConfigService.cmdline = cmdlineBean
    }

    /**
     * 处理 pcode 或者 link 入会
     * @param meetingReq MeetingReq
     */
    internal fun identifyPCodeOrLink(meetingReq: MeetingReq) {
        val tmpPCode = meetingReq.pcode ?: ""
        if (tmpPCode.startsWith("http://", true) || tmpPCode.startsWith("https://", true)) {
            // Parse failures are only printed; the short-link request below still goes out with
            // whatever was filled in.
            try {
                val uri = Uri.parse(tmpPCode)
                val jointid = uri.getQueryParameter("jointid")
                if (jointid != null) {
                    meetingReq.jointid = jointid
                }
                val token = uri.getQueryParameter("token")
                if (token != null) {
                    meetingReq.token = token
                }
                val extType = uri.getQueryParameter("extType")
                if (extType != null) {
                    if (meetingReq.extParam == null) {
                        meetingReq.extParam = HashMap<String, String>();
                    }
                    meetingReq.extParam?.put("extType", extType);
                }
                val extName = uri.getQueryParameter("extName")
                if (extName != null) {
                    if (meetingReq.extParam == null) {
                        meetingReq.extParam = HashMap<String, String>();
                    }
                    meetingReq.extParam?.put("extName", extName.replace(" ", "+"));
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // A non-digit userId such as "12a" falls back to 0, while "123" becomes 123.
            var userId: Long = 0
            if ((meetingReq.userId?.length ?: 0) > 0) {
                if (TextUtils.isDigitsOnly(meetingReq.userId)) {
                    userId = meetingReq.userId!!.toLong()
                }
            }
            val userInfo = ConfDataReqUserInfo(
                userId,
                meetingReq.name,
                meetingReq.countryCode,
                meetingReq.mobile,
                meetingReq.email
            )
            val request = ConfDataSUrlRequest(tmpPCode, 1, userInfo);
            // The short-link lookup runs asynchronously; this method returns before meetingReq
            // gets its resolved identifiers.
            viewModelScope.launch { requestConfDataBySUrl(request, meetingReq) }
        } else {
            val userId = meetingReq.userId
            val isLogin =  (userId.isNullOrBlank() == false) || meetingReq.isCrossRegional()
            // Logged-in users pass true, guests pass null rather than false, to the
            // skipWhiteListCheck parameter.
            val skipLiveCheck = if(isLogin) true else null
            meetingReq.pcode = meetingReq.pcode?.replace("-", "") ?: ""
            requestExtraInfo(meetingReq, isLogin,skipLiveCheck)
        }
    }

    /**
     * 入会前校验
     * @param req JoinConferenceReq
     */
    internal fun joinCheck(req: JoinConferenceReq) {
        // Changes the caller's request object before it is serialized, so later uses of req also
        // carry holdback 0.
        req.holdback = 0
        val jsonData: String = gson.toJson(req)
        if (jsonData.isNotEmpty()) {
            val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonData)
            quickLaunch(joinCheckActuator(body))
        }
    }

    fun requestExtraInfo(meetingReq: MeetingReq?, isLogin: Boolean,skipWhiteListCheck: Boolean? = null) {
        quickLaunch(RequestExtraInfoAction(meetingReq, this, isLogin, skipWhiteListCheck))
    }
    private fun requestExtraInfoFromThird(
        isLogin: Boolean, thirdConfId: String, thirdHostId: Long
    ) {
        val extraInfoThirdReq = ExtraInfoThirdReq(
            thirdConfId = thirdConfId, thirdHostId = thirdHostId
        )
        // Third-party lookups never skip the whitelist check (null flag).
        quickLaunch(RequestExtraInfoFromThirdAction(extraInfoThirdReq, this, isLogin, null))
    }

    /**
     * Reports the same 40012 error twice: once to the SDK callback with success false, and once to
     * the UI through joinCheckErrorHandle.
     */
    private fun setValidUserName() {
        val errorMsg =
            TangSdkApp.appContext.getString(AppResources.string.gnet_sdk_error_contains_illegal_characters)
        onJoinMeetingCallBack(false, 40012, errorMsg)
        joinCheckErrorHandle.postData(ErrorHandle(40012, null, errorMsg))
    }

    /**
     * 检查白名单状态
     * @param pcode String?
     * @param jointId String?
     * @param user UserObj?
     */
    fun checkWhiteList(pcode: String?, jointId: String?,user: UserObj? = null, extraInfoResult: ExtraInfoResult) {
        val eventTokenReq = EventTokenReq(pcode, jointId,user, 1)
        // The second lambda handles failure: the whitelist result is false, a network toast is
        // shown and the 15007 cancel callback is sent.
        viewModelScope.tryLaunch({
            checkWhiteListToken(eventTokenReq, this@ReadyMeetingViewModel, extraInfoResult)
        }, {
            whiteListResult.postValue(WhiteListResult(false))
            showToast(getString(AppResources.string.gnet_join_network_error))
            setCancelJoinErrorCallback()
        })
    }

    /**
     * Side effect: conf becomes ConfigService.meetingReq, which handleJoinConference and
     * getJoinKeyIfOverTime later read.
     */
    fun getJoinConferenceReq(conf: MeetingReq, isRejoin: Boolean): JoinConferenceReq {
        ConfigService.meetingReq = conf
        var req = JoinConferenceReq()
        req.pcode = conf.pcode?.replace("-", "") ?: ""
        // A remote video room with role 1, or a cross-regional request, sends an empty userId and
        // email; cross-regional also blanks the phone.
        req.userId =
            if ((conf.remoteVideoConferenceRoomType > 0 && conf.role == 1) || conf.isCrossRegional()) "" else conf.userId
        req.email =
            if ((conf.remoteVideoConferenceRoomType > 0 && conf.role == 1) || conf.isCrossRegional()) "" else conf.email
        req.phone = if (conf.isCrossRegional()) "" else conf.phone
        req.name = conf.name
        req.nickName = conf.nickName
        req.iconUrl = conf.iconUrl
        req.conferenceId = conf.conferenceId
        req.from = conf.from
        req.ucDomain = conf.ucDomain
        req.joinConfType = 0
        req.appId = conf.appId
        req.extParma = conf.extParam

        // 设置游客id
        req.tempUserId = DataStore.get("tempUserId", "")
        ConfigService.meetingReq?.tempUserId = req.tempUserId ?: ""
        conf.tempUserId = req.tempUserId ?: ""
        if (isRejoin) {
            req.joinType2 = 1
        }

        req.reqFrom = "phoneSDK"
        // loginStatus is 1 when the name input is hidden and 0 when it is shown.
        req.loginStatus = if (!conf.isShowInputName) 1 else 0
        req.clientType = 6
        req.clientOsFrom = "android_sdk"
        req.upignore = 1
        val sdkId = SDKConfig.SDK_VERSION
        req.clientCurrentVersion = sdkId

        req.os_type = "Android"
        req.os_version = "android " + Build.VERSION.RELEASE
        req.jointid = conf.jointid

        req.useWaitingRoom = conf.effectiveUseWaitingRoom()
        req.waitingRoomWhoStay = conf.waitingRoomWhoStay ?: 0
        // A cross-regional request with accountCas sends {"userId":..., "casUrl":...} as the ext
        // name; any other request uses extParam's extName.
        val ext = if (conf.accountCas != null && conf.isCrossRegional()) {
            val json = JsonObject().apply {
                addProperty("userId", conf.userId)
                addProperty("casUrl", conf.accountCas)
            }
            json.toString()
        } else {
            conf.extParam?.get("extName")
        }
        req.extName = buildJoinExtName(ext, conf.thirdJoinInfo, conf.isCrossRegional())
        req.extType = resolveJoinExtType(conf.extParam?.get("extType"), true)
        req.supportPubRoom = 1
        req.nickName = conf.nickName
        req.eventId = conf.eventId
        req.setIsFromKS(conf.isFromKS)

        // UUID入会路径
        if (!conf.uuid.isNullOrEmpty()) {
            req.uuid = conf.uuid
            req.pcode = null

            // attendeeUserId 置为参会人ID
            req.attendeeUserId = conf.userId

            // userId 置为主持人ID
            req.userId = conf.hostUserId

            // thirdPartyId 置为第三方用户ID
            req.thirdPartyId = conf.thirdUserId

            // role 使用 MeetingReq 中的 userRole
            req.role = conf.userRole

            req.config = conf.buildUuidConferenceConfig()

            LogUtil.i(TAG, "getJoinConferenceReq: UUID入会参数映射 - " +
                "attendeeUserId=${req.attendeeUserId}, " +
                "userId(主持人)=${req.userId}, " +
                "thirdPartyId=${req.thirdPartyId}, " +
                "role=${req.role}, " +
                "calExtraInfo.msgAudit=${req.config?.calExtraInfo?.msgAudit}")
        } else {

            LogUtil.i(TAG, "getJoinConferenceReq: 传统pcode入会 - userId(参会人)=${req.userId}")
        }

        return req
    }

    /**
     * Asks again for a join string from the stored meetingReq; nothing happens when none is
     * stored.
     */
    fun getJoinKeyIfOverTime() {
        ConfigService.meetingReq?.let {
            if (it.isFromThird) {
                // 第三方会议使用第三方接口获取入会串
                getJoinStrFromThird(it)
            } else {
                getJoinStr(getJoinConferenceReq(it, false))
            }
        }
    }

    fun getJoinStr(req: JoinConferenceReq) {
        LogUtil.i(
            TAG, "getJoinStr isConferenceCreated=${
                TangInterface.isConferenceCreated
            }"
        )
        val userName = req.name ?: ""
        // The name is decoded here and encoded once before serialization, so "a%20b" becomes "a b"
        // and is sent as "a+b", never double-encoded.
        req.name = URLDecodeUtil.safeDecode(userName, "UTF-8");
        req.customstr = TangService.getInstance().clientInfo
        req.tsRouteType = Domain.networkType ?: 0
        var isTransfered = false
        // Marked as transferred only when extra info is cached and the userId is numeric and
        // recognized as a transferred host; joinConfType then becomes 1.
        ConfigService.extraInfo?.run {
            val user = req.userId
            if (!user.isNullOrEmpty() && user.isNotEmpty() && user.toLongOrNull()?.let { ConfigService.isUserMeetingByTansferedHost(it) } == true
            ) {
                isTransfered = true
            }
        }
        if (isTransfered) {
            req.joinConfType = 1
        }

        // Names are checked after decoding; an invalid name or nickname stops the join with 40012.
        if (!req.name.isNullOrEmpty() && !VerifyUtil.isValidUserName(req.name)) {
            setValidUserName()
            return
        }
        val nickName = req.nickName
        if (!nickName.isNullOrEmpty() && !VerifyUtil.isValidUserName(req.nickName)) {
            setValidUserName()
            return
        }
        // With a conference running, nothing is sent when meetingInfo or cmdline is missing.
        if (TangInterface.isConferenceCreated) {
            // 正在开会
            ConfigService.meetingInfo?.run {
                val newPcode: String = req.pcode ?: ""
                val newUuid: String = req.uuid ?: ""
                val newUserId: String = req.userId ?: ""
                val currentPcode = this.pcode2 ?: ""
                val cmdline = ConfigService.cmdline
                var sameUser = false
                if (cmdline != null) {
                    val puid = cmdline.puid
                    // With no puid (empty or "0"), the new userId must also be empty or "0".
                    // Otherwise the puid must equal the new userId, or the cmdline pcode must
                    // equal the new pcode.
                    sameUser = if (puid.isNullOrEmpty() || TextUtils.equals(cmdline.puid, "0")) {
                        TextUtils.isEmpty(newUserId) || TextUtils.equals(newUserId, "0")
                    } else {
                        TextUtils.equals(cmdline.puid, newUserId) || cmdline.pcode == req.pcode
                    }

                    // 场景一：UUID入会场景 - 优先处理UUID
                    if (newUuid.isNotEmpty()) {
                        LogUtil.i(TAG, "isConferenceCreated: UUID入会场景 - newUuid=$newUuid, currentUuid=${cmdline.uuid}")
                        if (TextUtils.equals(newUuid, cmdline.uuid)) {
                            LogUtil.i(TAG, "isConferenceCreated: UUID相同，直接进入会中")
                            gotoMeetingPage()
                        } else {
                            LogUtil.i(TAG, "isConferenceCreated: UUID不同，判定为不同会议，直接处理冲突")
                            joinCheckErrorHandle.postData(
                                ErrorHandle(
                                    50753,
                                    null,
                                    "检测到您正在尝试加入不同的会议，是否退出当前会议？"
                                )
                            )
                        }
                    } else {
                        // 场景二：传统pcode入会场景 - pcode短链处理
                        if (cmdline.isMyConf) {
                            // The new pcode may match either the cmdline pcode or the running
                            // meeting's pcode2, and the user must also be the same, before the
                            // meeting is resumed.
                            if (
                                (TextUtils.equals(newPcode, cmdline.pcode) || TextUtils.equals(
                                    newPcode,
                                    currentPcode
                                ))
                                && sameUser
                            ) {
                                // 进行的大会议即为当前会议，且同一个人, 进入会议
                                gotoMeetingPage()
                            } else {
                                // 同一个人，不同大会议; 不同的人，同一个会议; 不同的人，不同的会议
                                joinCheck(req)
                            }
                        } else {
                            // 短链，请求短链
                            val map = HashMap<String, String>()
                            // The pcode is sent as {"pcode": ...} for resolution; sameUser is
                            // passed in a BooleanRef so the resolver can read it.
                            map["pcode"] = req.pcode ?: ""
                            val body: RequestBody =
                                RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
                            quickLaunch(PcodeQuickLaunch(body, currentPcode, Ref.BooleanRef().apply { element = sameUser }, this@ReadyMeetingViewModel, req))
                        }
                    }
                }
            }
        } else {
            //在转json串之前编码一次
            req.name = URLEncoder.encode(req.name, "UTF-8");
            val jsonData: String =
                gson.newBuilder()
                    .disableHtmlEscaping()
                    .create().toJson(req)
            if (jsonData.isNotEmpty()) {
                val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonData)
                quickLaunch(JoinKeyQuickLaunch(req, body, this))
            } else {
                showToast(getString(AppResources.string.gnet_user_name_or_pswd_empty))
            }
        }
    }

    /**
     * 使用第三方接口获取入会串
     */
    fun getJoinStrFromThird(meetingReq: MeetingReq) {
        // The client type 6 matches clientType in getJoinConferenceReq; missing host id and
        // conference id fall back to 0L and "".
        val req = JoinConferenceThirdReq(
            6,
            meetingReq.thirdHostId ?: 0L,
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
        // Only decoded here; unlike getJoinStr, the name is not re-encoded before serialization.
        req.user.name = URLDecodeUtil.safeDecode(req.user.name, "UTF-8");
        val userName = req.user.name
        if (userName.isNotEmpty() && !VerifyUtil.isValidUserName(userName)) {
            setValidUserName()
            return
        }
        // The previous request is captured before being overwritten, because the
        // running-conference comparison needs it.
        val lastMeetingReq = ConfigService.meetingReq
        ConfigService.meetingReq = meetingReq
        if (TangInterface.isConferenceCreated) {
            // If no previous request exists, a running conference gives neither a resume nor a
            // conflict event.
            lastMeetingReq?.run {
                // 当前要加入的是前一次要加入的
                if (lastMeetingReq.thirdConfId == req.thirdConfId) {
                    gotoMeetingPage()
                } else {
                    // 正在开其他会议
                    joinCheckErrorHandle.postData(
                        ErrorHandle(
                            50753,
                            null,
                            ""
                        )
                    )
                }
            }
        } else {
            val jsonData: String =
                gson.newBuilder()
                    .disableHtmlEscaping()
                    .create().toJson(req)
            if (jsonData.isNotEmpty()) {
                val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonData)
                quickLaunch(JoinDataQuickLaunch(body, this))
            } else {
                showToast(getString(AppResources.string.gnet_user_name_or_pswd_empty))
            }
        }
    }

    /**
     * Reports an explicit success flag; the overload below keeps BaseResp's default result
     * instead.
     */
    fun onJoinMeetingCallBack(
        isSuccess: Boolean, uErrCode: Int, pErrMsg: String?
    ) {
        val baseResp = BaseResp<String>()
        baseResp.setReturn(isSuccess, uErrCode, pErrMsg)
        TangInterface.joinMeetingCallback?.onCallback(baseResp)
    }

    fun setCancelJoinErrorCallback() {
        onJoinMeetingCallBack(false, 15007, "")
    }

    /**
     * When data is given, the callback fires only if data.isNotify, with data.data as text; with
     * no data it always fires.
     */
    fun onJoinMeetingCallBack(
        code: Int, errorMsg: String?, data: MeetingCallBackData?
    ) {
        if (data != null) {
            if (data.isNotify) {
                val baseResp = BaseResp<String>()
                baseResp.setReturn(baseResp.result, code, errorMsg, data.data.toString())
                TangInterface.joinMeetingCallback?.onCallback(baseResp)
            }
        } else {
            val baseResp = BaseResp<String>()
            baseResp.setReturn(baseResp.result, code, errorMsg)
            TangInterface.joinMeetingCallback?.onCallback(baseResp)
        }
    }

    fun stopMeeting(req: StopMeetingRequest) {
        quickLaunch(StopMeetingAction(req, this))
    }

    /**
     * 尝试入会
     */
    fun tryJoin(meetingReq: MeetingReq) {
        if (!meetingReq.isFromThird) {
            val meetingCas = meetingReq.meetingCas
            if (meetingCas?.isNotEmpty() == true) {
                // 请求大会议短链
                viewModelScope.launch { tryJoinByCas(meetingReq) }
            } else {
                LogUtil.e(
                    TAG,
                    "tryJoin meetingCas无有效值，降级为非请求cas入会方式"
                )
                identifyPCodeOrLink(meetingReq)
            }
        } else {
            // 第三方会议
            val thirdConfId = meetingReq.thirdConfId
            // A third-party request without thirdConfId does nothing, and no callback is sent.
            if (thirdConfId != null) {
                val thirdHostId: Long = meetingReq.thirdHostId ?: 0L
                requestExtraInfoFromThird(
                    false,
                    thirdConfId,
                    thirdHostId
                )
            }
        }
    }

    /**
     * This overload needs both pcode and jointId.
     */
    fun checkWhiteList(pcode: String?, jointId: String?, extraInfoResult: ExtraInfoResult) {
        // A missing pcode or jointId fails right away: the whitelist result is false, a toast is
        // shown and the cancel callback is sent.
        if (jointId == null || pcode == null) {
            whiteListResult.postValue(WhiteListResult(false))
            showToast(getString(AppResources.string.gnet_white_list_fail_tip))
            setCancelJoinErrorCallback()
            return
        }
        val eventTokenReq = EventTokenReq(pcode, jointId,null, 1)
        // Unlike the overload taking a user, this path passes a null user and also forwards pcode
        // to the handler.
        quickLaunch<EventTokenResp> { checkWhiteListQuickLaunch(this, eventTokenReq, this@ReadyMeetingViewModel, extraInfoResult, pcode) }
    }

    /**
     * 链接检查结果
     */
    object LinkCheckResult {
        const val LINK_CHECK_RESULT_EXTERNAL_WEB = 2

        const val LINK_CHECK_RESULT_INTERNAL_WEB = 4

        const val LINK_CHECK_RESULT_ERROR_TOAST = 1

        const val LINK_CHECK_RESULT_EXTERNAL_WEB_WITH_CONFIRM = 3
    }

    companion object {
        private const val TAG = "ReadyMeetingViewModel"
        /**
         * Uses the application context, so resources resolve without an Activity.
         */
        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }

        val context get() = TangSdkApp.appContext
    }
}

/**
 * templateRoleId 非空且非 0 时直接作为入会 roleId；
 * 否则取 roleConfigs 中首个 [ConfRoleType.NORMAL] 角色的 `roleId`，无 roleConfigs 或无该角色时返回 0。
 */
internal fun resolveTemplateJoinRoleId(
    templateRoleId: Long?,
    roleConfigs: List<RoleInfoConfig>?,
): Long {
    // A non-zero template role wins as given, for example 12 returns 12; null or 0 falls back to
    // the first NORMAL role, else 0.
    if (templateRoleId != null && templateRoleId != 0L) return templateRoleId
    return roleConfigs?.firstOrNull { it.roleType == ConfRoleType.NORMAL }?.roleId ?: 0L
}

/**
 * joinConfWay 为空，或 0x1 与 0x100 位均未置位时，视为受限。
 */
internal fun isTemplateRoleJoinLimited(joinConfWay: Int?): Boolean {
    // A null value counts as limited. Either bit allows the join: 0x1 or 0x101 is not limited,
    // while 0x10 or 0 is limited.
    if (joinConfWay == null) return true
    val canTalk = (joinConfWay and 0x1) != 0
    val canVideo = (joinConfWay and 0x100) != 0
    return !canTalk && !canVideo
}
