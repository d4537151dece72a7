/*
 * Connects a host app's meeting-plugin interface to the Tang meeting SDK. It configures domains,
 * and for private deployments it also sets up an encrypting HTTP interceptor. It turns a
 * BrimeZoClientConfig into a MeetingReq and joins the meeting by UUID, pin code or link. It
 * listens to the SDK's plain status, V2 status-info and wireless-cast callbacks and forwards each
 * one as a BrimeZoCallback notification or a host cast-state value. The shared fields mContext and
 * meetingStatusCallback need create and setCallBack to run before meeting calls, and destroy
 * clears them along with the event-bus registration and the interceptor.
 */
package com.dalralia.sdk.cydelix.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.UserAgent
import cn.norvavio.yun.meeting.common.net.http.interceptor.PrivatizationEncrypt
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meetingbase.R
import cn.norvavio.yun.meetingbase.bean.brimezo.QSBaseInitBean
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoInfoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoUserStatus
import cn.norvavio.yun.meetingbase.event.MessageEntity
import cn.norvavio.yun.meetingbase.event.SimpleEventBus
import cn.norvavio.yun.meetingbase.plugin.PluginInterface
import cn.norvavio.yun.meetingbase.brimezo.MeetingFeatureRequiredInfoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl
import cn.norvavio.yun.meetingbase.brimezo.WiredCastStatus
import cn.norvavio.yun.meetingbase.brimezo.call.InviteUserBean
import cn.norvavio.yun.meetingbase.brimezo.callback.SettingDialogCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.WiredCastCapabilityCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.WiredCastStatusCallback
import cn.norvavio.yun.meetingbase.brimezo.params.InitParams
import cn.norvavio.yun.meetingbase.brimezo.params.LoginParams
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import com.sellelor.account.QSAuth
import com.sellelor.account.SDKToken
import com.sellelor.common.domain.Domain
import com.sellelor.log.FeedbackSDK
import com.sellelor.log.UserConfig
import com.sellelor.log.upload.UploadCallback
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.proxy.FeedbackProxy
import com.sellelor.onemeeting.proxy.SettingsProxy
import com.sellelor.settings.QSSettingSDK
import com.sellelor.settings.SettingsApi
import com.google.gson.Gson
import com.dalralia.sdk.cydelix.bean.QSEntryBean
import com.dalralia.sdk.cydelix.feature.QSFeatureManager
import com.dalralia.sdk.cydelix.ui.FeedbackActivity
import com.cydelix.TangSdkApp
import com.cydelix.ready.data.ErrorCode
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.TangInterface.MeetingStatus
import com.cydelix.tangmeeting.util.StatUtil
import com.norvavio.woa.sdk.entry.EncryptionInterceptor
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import java.util.Observable
import java.util.Observer
import java.util.regex.Pattern

/**
 * 圈石的插件实现
 */
class CydeLixPlugin : PluginInterface<BrimeZoCallback>, BrimeZoControl,
    TangCallback<MeetingStatus>, TangInterface.MeetingStatusInfoV2Callback,
    TangInterface.WirelessCastTypeCallback, Observer {

    @Volatile
    private var domainSet = false
    /**
     * Holds the interceptor registered in addInterceptorIfNeed so that destroy can remove that
     * same instance from TangSdkApp; it stays null unless the deployment is private and the
     * "qsmeeting" entry asks for encryption.
     */
    private var httpInterceptor: EncryptionInterceptor? = null
    /**
     * Assigned in create and nulled in destroy. Before create or after destroy, setLanguage passes
     * null to the SDK, while initSetting and update skip their work.
     */
    private var mContext: Context? = null
    // 会议状态回调
    private var meetingStatusCallback: BrimeZoCallback?= null
    /**
     * The order matters: the private-deployment flag and interceptor are set up before
     * Domain.setDomainJson. With network_type 0, both are skipped and only the domain JSON is
     * applied; with any other value, both run first.
     */
    override fun setDomainJson(domainJson: String?, network_type: Int) {
        LogUtil.d(TAG, "setDomainJson | domainJson=$domainJson network_type=$network_type isPrivatization=${CommonApp.isPrivatization}")
        domainSet = true
        if(network_type != 0) {
            LogUtil.d(TAG, "setDomainJson | Start Private Interceptor")
            // Forwards CommonApp.isPrivatization as it is, so a nonzero network_type with
            // isPrivatization false turns private deployment off, and addInterceptorIfNeed then
            // only logs.
            TangSdkApp.setPrivateDeploymentEnabled(CommonApp.isPrivatization)
            addInterceptorIfNeed()
        }

        // A null or empty domainJson leaves Domain untouched, but domainSet has already been set
        // to true above.
        if (domainJson != null && domainJson.isNotEmpty()) {
            LogUtil.d(TAG, "==TC== start setDomainJson")
            Domain.setDomainJson(domainJson, network_type)
            LogUtil.d(TAG, "==TC== end setDomainJson")
        }
    }
    override fun isSetDomainEd(): Boolean {
        return domainSet
    }
    /**
     * 添加拦截器
     */
    private fun addInterceptorIfNeed() {
        try {
            if (CommonApp.isPrivatization) {
                val encryptBean = PrivatizationEncrypt.createWoaEncrypt()
                if (encryptBean == null) {
                    LogUtil.d(TAG, "addInterceptorIfNeed encrpy is null")
                    return
                }
                LogUtil.d(TAG, "addInterceptorIfNeed | encrpy = $encryptBean")
                // These defaults mean that a missing "qsmeeting" entry leaves isEncrypt false, so
                // no interceptor is registered.
                var baseUrl = ""
                var isEncrypt = false
                PrivatizationConfig.privatizationMap["qsmeeting"]?.let {
                    baseUrl = filterUrlSuffix(it.baseUrl)
                    isEncrypt = it.isEncrypt
                }
                LogUtil.d(TAG, "addInterceptorIfNeed baseUrl = $baseUrl  isEncrypt = $isEncrypt")
                if (isEncrypt) {
                    val encryption = com.norvavio.woa.sdk.entry.PrivatizationEncrypt(
                        encryptBean.publicKey,
                        encryptBean.algorithm,
                        encryptBean.privateKey,
                        encryptBean.iv
                    )
                    val interceptor = EncryptionInterceptor(baseUrl, encryption)
                    // The also block runs before addHttpInterceptor is called, so httpInterceptor
                    // holds the instance even if that call throws, and destroy will still try to
                    // remove it.
                    TangSdkApp.addHttpInterceptor(interceptor.also { httpInterceptor = it })
                    // Builds the JSON passed to setSecretInit: at most one application and at most
                    // one "qsmeeting" service. Each list is simply left empty when its lookup
                    // gives nothing.
                    val qsEntry = QSEntryBean()
                    qsEntry.applications = ArrayList()
                    // runCatching makes a throwing getFirstApplication behave like a null result.
                    // The getService lookup below is not wrapped, so its failure lands in the
                    // outer catch and skips setSecretInit.
                    runCatching { WpsServiceEntry.getFirstApplication() }.getOrNull()?.let {
                        LogUtil.d(TAG, "addInterceptorIfNeed application = $it")
                        qsEntry.applications.add(it)
                    } ?: LogUtil.d(TAG, "addInterceptorIfNeed application is null")
                    qsEntry.services = ArrayList()

                    WpsServiceEntry.getService("qsmeeting")?.let {
                        LogUtil.d(TAG, "addInterceptorIfNeed qsServers = $it")
                        qsEntry.services.add(it)
                    } ?: LogUtil.d(TAG, "addInterceptorIfNeed qsServers is null")
                    val gson = Gson()
                    // Gson uses the QSEntryBean field names as the JSON keys, so renaming a field
                    // changes what setSecretInit receives.
                    val native = gson.toJson(qsEntry)
                    val js = WpsServiceEntry.privatizationConfigUrl
                    LogUtil.d(TAG, "addInterceptorIfNeed setSecretInit native = $native  js = $js")
                    TangSdkApp.setSecretInit(native, js)
                }
            } else {
                LogUtil.d(TAG, "addInterceptorIfNeed isPrivatization = false")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "addInterceptorIfNeed error ${e.message}")
        }
    }

    /**
     * 去掉地址末尾的/
     */
    private fun filterUrlSuffix(url: String): String {
        return try {
            if (url.endsWith("/")) url.removeSuffix("/") else url
        } catch (e: Exception) {
            e.printStackTrace()
            url
        }
    }

    override fun initApplication(application: Application?) {
    }

    /**
     * Registers this object on SimpleEventBus so that update can react to the upload-log event. It
     * then sets up feedback and installs QSFeatureManager as the SDK's feature plugin. baseIntData
     * is cleared so that no earlier meeting's data stays there until an ENTER_SUCCESS sets it
     * again.
     */
    override fun create(context: Context?) {
        LogUtil.d(TAG, "onCreate()")
        this.mContext = context
        SimpleEventBus.getInstance().register(this)
        FeedbackSDK.init(AppUtil.getApp() as Application)
        val feedbackProxy = FeedbackProxy()
        TangSdkApp.modules.initFeedback(feedbackProxy)
        TangInterface.featurePlugin = QSFeatureManager
        QSFeatureManager.baseIntData = null
        // Must come after mContext is assigned at the top of create, because initSetting does
        // nothing when the context is null.
        initSetting()
    }
    /**
     * Binds a single SettingsProxy both to SDKProxyManager and to the settings SDK, then turns off
     * the common-setting and meeting-order entries in the settings configuration.
     */
    private fun initSetting() {
        mContext?.let {
            val settingProxy = SettingsProxy()
            SDKProxyManager.bindSettingsProxy(settingProxy)
            QSSettingSDK.init(it,settingProxy)
            SettingsApi.configuration.enableCommonSetting = false
            SettingsApi.configuration.enableMeetingOrder = false
        }
    }

    /**
     * login, reLogin and reToken do nothing in this class; the only auth state set here is
     * QSAuth.authInfo in openSetting.
     */
    override fun login(params: LoginParams?) {
    }

    override fun reLogin(params: LoginParams?) {
    }

    override fun reToken(params: InitParams?) {
    }
    /**
     * Maps a locale tag to TangInterface.Language by exact, case-sensitive string match. A null or
     * empty value and "follow_sys" both give AUTO. "zh-TW" and "zh-HK" share TRADITIONAL_CHINESE.
     * Any other tag, such as "en-GB" or "en-us", falls back to CHINESE rather than AUTO.
     */
    override fun setLanguage(value: String?) {
        LogUtil.d(TAG, "setLanguage | value=$value")
        when {
            TextUtils.isEmpty(value) -> {
                LogUtil.d(TAG, "setLanguage | value is null set auto")
                TangInterface.initLanguage(mContext, TangInterface.Language.AUTO)
            }
            value == "follow_sys" -> {
                LogUtil.d(TAG, "setLanguage | value is follow set auto")
                TangInterface.initLanguage(mContext, TangInterface.Language.AUTO)
            }
            value == "en-US" -> {
                LogUtil.d(TAG, "setLanguage | value is en-US set english")
                TangInterface.initLanguage(mContext, TangInterface.Language.ENGLISH)
            }
            value == "zh-TW" || value == "zh-HK" -> {
                LogUtil.d(TAG, "setLanguage | value is zh-TW || zh-HK set zh-TW")
                TangInterface.initLanguage(mContext, TangInterface.Language.TRADITIONAL_CHINESE)
            }
            value == "ja-JP" -> {
                LogUtil.d(TAG, "setLanguage | value is ja-JP set ja-JP")
                TangInterface.initLanguage(mContext, TangInterface.Language.JAPANESE)
            }
            value == "ko-KR" -> {
                LogUtil.d(TAG, "setLanguage | value is ko-KR set korean")
                TangInterface.initLanguage(mContext, TangInterface.Language.KOREAN)
            }
            value == "fr-FR" -> {
                LogUtil.d(TAG, "setLanguage | value is fr-FR set french")
                TangInterface.initLanguage(mContext, TangInterface.Language.FRENCH)
            }
            value == "de-DE" -> {
                LogUtil.d(TAG, "setLanguage | value is de-DE set german")
                TangInterface.initLanguage(mContext, TangInterface.Language.GERMAN)
            }
            value == "es-ES" -> {
                LogUtil.d(TAG, "setLanguage | value is es-ES set spanish")
                TangInterface.initLanguage(mContext, TangInterface.Language.SPANISH_SPAIN)
            }
            value == "es-MX" -> {
                LogUtil.d(TAG, "setLanguage | value is es-MX set spanish-mexico")
                TangInterface.initLanguage(mContext, TangInterface.Language.SPANISH_MEXICO)
            }
            value == "ru-RU" -> {
                LogUtil.d(TAG, "setLanguage | value is ru-RU set russian")
                TangInterface.initLanguage(mContext, TangInterface.Language.RUSSIAN)
            }
            value == "pl-PL" -> {
                LogUtil.d(TAG, "setLanguage | value is pl-PL set polish")
                TangInterface.initLanguage(mContext, TangInterface.Language.POLISH)
            }
            value == "ar-SA" -> {
                LogUtil.d(TAG, "setLanguage | value is ar-SA set arabic")
                TangInterface.initLanguage(mContext, TangInterface.Language.ARABIC)
            }
            value == "th-TH" -> {
                LogUtil.d(TAG, "setLanguage | value is th-TH set thai")
                TangInterface.initLanguage(mContext, TangInterface.Language.THAI)
            }
            value == "vi-VN" -> {
                LogUtil.d(TAG, "setLanguage | value is vi-VN set vietnamese")
                TangInterface.initLanguage(mContext, TangInterface.Language.VIETNAMESE)
            }
            value == "ms-MY" -> {
                LogUtil.d(TAG, "setLanguage | value is ms-MY set malay")
                TangInterface.initLanguage(mContext, TangInterface.Language.MALAY)
            }
            value == "id-ID" -> {
                LogUtil.d(TAG, "setLanguage | value is id-ID set indonesian")
                TangInterface.initLanguage(mContext, TangInterface.Language.INDONESIAN)
            }
            value == "pt-BR" -> {
                LogUtil.d(TAG, "setLanguage | value is pt-BR set portuguese-brazil")
                TangInterface.initLanguage(mContext, TangInterface.Language.PORTUGUESE)
            }
            value == "pt-PT" -> {
                LogUtil.d(TAG, "setLanguage | value is pt-PT set portuguese")
                TangInterface.initLanguage(mContext, TangInterface.Language.PORTUGUESE_PORTUGAL)
            }
            value == "zh-CN" -> {
                LogUtil.d(TAG, "setLanguage | value is zh-CN set zh-CN")
                TangInterface.initLanguage(mContext, TangInterface.Language.CHINESE)
            }
            else -> {
                LogUtil.d(TAG, "setLanguage | unsupported value=$value, set def zh-CN")
                TangInterface.initLanguage(mContext, TangInterface.Language.CHINESE)
            }
        }
    }
    override fun checkCameraPermission(activity: Activity?) {

    }

    /**
     * Reads TangInterface.isConferenceCreated on every call and keeps no state of its own.
     */
    override fun isInMeeting(): Boolean {
        LogUtil.d(TAG, "isInMeeting()")
        val result = TangInterface.isConferenceCreated
        LogUtil.d(TAG, "isInMeeting result: $result")
        return result
    }

    /**
     * 开启圈石会议
     */
    override fun startUpBrimeZo(brimeZoClientConfig: BrimeZoClientConfig, context: Context) {
        // Builds a MeetingReq field by field from the config, then either reports FAILED for a
        // missing join type or hands the request to realStartCydelixClient. Statuses only reach
        // the host if setCallBack was called first.
        LogUtil.d(TAG, "startUpBrimeZo | brimeZoClientConfig=$brimeZoClientConfig")
        // 创建入会参数
        val conferenceReq = MeetingReq()
        // Link joins reuse the pin code as pcode, which is why the JOIN_LINK branch of
        // realStartCydelixClient checks pcode. When joinType is null, neither uuid nor pcode is
        // set here.
        if (brimeZoClientConfig.joinType == BrimeZoJoinType.JOIN_UUID) {
            conferenceReq.uuid = brimeZoClientConfig.uuid // 设置UUID
        } else if (brimeZoClientConfig.joinType == BrimeZoJoinType.JOIN_PCODE) {
            conferenceReq.pcode = brimeZoClientConfig.pinCode // 设置会议码
        } else if (brimeZoClientConfig.joinType == BrimeZoJoinType.JOIN_LINK) {
            conferenceReq.pcode = brimeZoClientConfig.pinCode // 设置会议码
        }

        // thirdUserId is set to the string form of wpsUserId, whatever that value is.
        conferenceReq.thirdUserId = brimeZoClientConfig.wpsUserId.toString()
        // 第三方自己的content
        // 圈石会议业务
        conferenceReq.userRole = brimeZoClientConfig.userRole// 是否是主持人

        // 主持人ID
        conferenceReq.hostUserId = brimeZoClientConfig.hostUserId

        // 第三方会议名
        conferenceReq.confName = brimeZoClientConfig.confName
        // 参会人自己的头像: 自有化不有传递头像
        if (!CommonApp.isPrivatization) {
            conferenceReq.iconUrl = brimeZoClientConfig.user_icon
        }
        // cas 不为空时才设置
        if (!brimeZoClientConfig.cydelix_cas_url.isNullOrEmpty()) {
            conferenceReq.meetingCas = brimeZoClientConfig.cydelix_cas_url
        }
        conferenceReq.isFromKS = true
        conferenceReq.name = brimeZoClientConfig.nick_name
        conferenceReq.userId = brimeZoClientConfig.user_Id
        // An empty or null userId makes the SDK show a name input, so an anonymous joiner can type
        // a name; any non-empty userId hides it.
        if (conferenceReq.userId.isNullOrEmpty()) {
            conferenceReq.isShowInputName = true
        } else {
            conferenceReq.isShowInputName = false
        }
        // 不设置首选语音类型
        conferenceReq.preferredVoiceType = PreferredVoiceType.NONE
        //添加通讯录显示
        conferenceReq.invitationType = TangInterface.InvitationType.GNET_ADDRESS_BOOK
        conferenceReq.joinFrom = StatUtil.JOIN_TYPE_VISITOR

        /**
         * 入会配置
         */
        conferenceReq.isShowVideo = brimeZoClientConfig.isShowVideo
        // Audio is shown on every join, whatever the config holds.
        conferenceReq.isShowAudio = true
        conferenceReq.isJumpJoin = brimeZoClientConfig.isJumpJoin
        conferenceReq.isShowInvite = brimeZoClientConfig.isShowInvite
        conferenceReq.isShowLock = brimeZoClientConfig.isShowLock
        conferenceReq.isShowChat = brimeZoClientConfig.isShowChat
        conferenceReq.isShowFootBar = brimeZoClientConfig.isShowFootBar
        conferenceReq.isShowAttendeeBtn = brimeZoClientConfig.isShowAttendeeBtn
        conferenceReq.isShowMeetingInfo = brimeZoClientConfig.isShowMeetingInfo
        conferenceReq.isShowBulletOption = brimeZoClientConfig.isShowBulletOption
        conferenceReq.isMuteMicrophoneWhenJoin = brimeZoClientConfig.isMuteMicrophoneWhenJoin
        conferenceReq.isOpenLoudspeaker = brimeZoClientConfig.isOpenLoudspeaker
        /**
         * 添加预览页面
         */
        conferenceReq.isShowPreview = brimeZoClientConfig.isShowPreview

        // 隐藏会议锁
        conferenceReq.isShowLock = false

        conferenceReq.eventId = brimeZoClientConfig.eventId
        //跨域会议管控
        conferenceReq.crossRegional = if(brimeZoClientConfig.join_across_region) 1 else 0
        LogUtil.d(TAG, "startUpBrimeZo | joinMode=${brimeZoClientConfig.joinMode} isVoiceCallMode=${brimeZoClientConfig.isVoiceCallMode} voiceCallConfig=${brimeZoClientConfig.voiceCallConfig}")

        // 语音呼叫模式设置，优先级高于无线投屏
        if (brimeZoClientConfig.isVoiceCallMode) {
            conferenceReq.joinMode = TangInterface.JoinMode.VOICE_CALL
            // 设置语音呼叫对方用户信息
            brimeZoClientConfig.voiceCallConfig?.let { callConfig ->
                LogUtil.d(TAG, "startUpBrimeZo | set VOICE_CALL mode, remoteUserName=${callConfig.remoteUserName} remoteUserIcon=${callConfig.remoteUserIcon}")
                conferenceReq.voiceCallPeer = MeetingReq.VoiceCallPeer(
                    callConfig.remoteUserName ?: "",
                    callConfig.remoteUserIcon ?: ""
                )
            }
        } else if (brimeZoClientConfig.joinMode == 1) {
            // 投屏方式入会
            conferenceReq.joinMode = TangInterface.JoinMode.CAST_TYPE
        }
        // The first extra entry is always the PCODE entry carrying access_code. After it comes one
        // entry per share bean, in list order.
        val extras: MutableList<ExtraInfo> = ArrayList()
        conferenceReq.extraInfoList = extras
        extras.add(
            ExtraInfo(
                ExtraInfo.TYPE.PCODE,
                context.getString(com.dalralia.sdk.cydelix.R.string.cydelix_meeting_code),
                brimeZoClientConfig.access_code,
                true
            )
        )
        if (!brimeZoClientConfig.shareBeanLists.isEmpty()) {
            brimeZoClientConfig.shareBeanLists.forEach {
                // A link that passes isHttpUrl becomes a LINK entry; anything else, such as plain
                // text, becomes a DESC entry with the link text as its value.
                if (isHttpUrl(it.link)) {
                    LogUtil.d(TAG, "startUpBrimeZo | isHttpUrl ${it.link}")
                    extras.add(
                        ExtraInfo(
                            ExtraInfo.TYPE.LINK,
                            it.title,
                            it.link,
                            true
                        )
                    )
                } else {
                    LogUtil.d(TAG, "startUpBrimeZo | is not HttpUrl ${it.link}")
                    extras.add(
                        ExtraInfo(
                            ExtraInfo.TYPE.DESC,
                            it.title,
                            it.link,
                            true
                        )
                    )
                }
            }
        }
        // The NT info is serialized from BrimeZoInfoStatus, the same type
        // onMeetingStatusChanged parses its thirdNTInfo into. Keep the fields of the bean built
        // here and of qsBase below in step. Both take cydelix_cas_url from user_cas_url, while the
        // outer info uses cydelix_cas_url.
        var thirdInfo = createThirdNTInfo(brimeZoClientConfig)
        //设备信息
        var thirdJoinInfo = Gson().toJson(mapOf("device_id" to AppUtil.getDeviceId(),
            "user-agent" to UserAgent.get()))

        LogUtil.d(TAG, "startUpBrimeZo | thirdInfo = $thirdInfo thirdJoinInfo=$thirdJoinInfo")
        conferenceReq.thirdNTInfo = thirdInfo
        conferenceReq.thirdJoinInfo = thirdJoinInfo
        LogUtil.d(TAG, "startUpBrimeZo | conferenceReq=$conferenceReq")
        // A null join type reports FAILED straight away, without STARTING and without registering
        // any SDK listener.
        if (brimeZoClientConfig.joinType == null) {
            notifyBrimeZoStatus(BrimeZoStatus.FAILED)
        } else {
            // 补充下额外的数据
            val qsBase = QSBaseInitBean()
            qsBase.pCode = brimeZoClientConfig.third_share_join_code
            qsBase.accessCode = brimeZoClientConfig.access_code
            qsBase.link_id = brimeZoClientConfig.link_id
            qsBase.third_user_id = brimeZoClientConfig.third_user_id
            qsBase.third_meeting_id = brimeZoClientConfig.third_meeting_id
            qsBase.cydelix_cas_url = brimeZoClientConfig.user_cas_url
            qsBase.region_id = brimeZoClientConfig.region_id
            qsBase.uuid = brimeZoClientConfig.uuid

            // The let repeats the null check so that joinType can be passed on as a non-null
            // BrimeZoJoinType.
            brimeZoClientConfig.joinType?.let {
                realStartCydelixClient(
                    it,
                    conferenceReq,
                    qsBase,
                    context
                )
            }
        }
    }

    override fun setCastCode(code: String) {
    }

    /**
     * Handles the V2 status-info callback. thirdNTInfo is parsed back into BrimeZoInfoStatus; an
     * empty string or a parse failure leaves ntInfo null and is only logged. LEAVE, END and
     * HOST_END_MEETING unregister this V2 listener and the cast listener. The plain status
     * listener is removed in onCallback instead.
     */
    override fun onMeetingStatusChanged(
        meetingStatus: MeetingStatus,
        tempConfId: String,
        tempUserId: String,
        thirdNTInfo: String?
    ) {
        LogUtil.d(
            TAG,
            "onMeetingStatusChanged | meetingStatus = $meetingStatus  tempConfId = $tempConfId  tempUserId = $tempUserId thirdNTInfo=$thirdNTInfo"
        )
        var ntInfo: BrimeZoInfoStatus? = null
        try {
            if (!TextUtils.isEmpty(thirdNTInfo)) {
                ntInfo = Gson().fromJson(thirdNTInfo, BrimeZoInfoStatus::class.java)
            }

        } catch (e: Exception) {
            LogUtil.d(TAG, "onMeetingStatusChanged | trans ntf have exception")
        }
        when (meetingStatus) {
            MeetingStatus.LEAVE -> {
                // 离开会议
                LogUtil.e(TAG, "onMeetingStatusChanged | LEAVE")
                TangInterface.mMeetingStatusInfoV2Callbacks.remove(this)
                TangInterface.removeWirelessCastTypeListener(this)
                // The status always carries tempConfId and tempUserId. ntInfo is handed to copy
                // only when parsing produced a value.
                val info = BrimeZoInfoStatus(
                    BrimeZoUserStatus.USER_LEAVE,
                    tempConfId,
                    tempUserId
                )
                if (ntInfo != null) {
                    info.copy(ntInfo)
                }
                notifyBrimeZoInfoStatus(info)
            }
            // Both END and HOST_END_MEETING are reported as USER_MEETING_CLOSE, so the host cannot
            // tell them apart through this path.
            MeetingStatus.END, MeetingStatus.HOST_END_MEETING -> {
                // 结束会议
                if (meetingStatus == MeetingStatus.END) {
                    LogUtil.e(TAG, "onMeetingStatusChanged | END")
                } else {
                    LogUtil.e(TAG, "onMeetingStatusChanged HOST_END_MEETING")
                }
                TangInterface.mMeetingStatusInfoV2Callbacks.remove(this)
                TangInterface.removeWirelessCastTypeListener(this)
                val status = BrimeZoInfoStatus(
                    BrimeZoUserStatus.USER_MEETING_CLOSE,
                    tempConfId,
                    tempUserId
                )
                if (ntInfo != null) {
                    status.copy(ntInfo)
                }
                notifyBrimeZoInfoStatus(status)
            }
            MeetingStatus.ENTER_SUCCESS -> {
                LogUtil.e(TAG, "onMeetingStatusChanged ENTER_SUCCESS")
                if (ntInfo != null) {
                    val qsBaseInitBean = ntInfo.qsBaseInitBean
                    LogUtil.d(
                        TAG,
                        "nMeetingStatusChanged ENTER_SUCCESS qsBaseInitBean=$qsBaseInitBean"
                    )
                    // Publishes the QSBaseInitBean built in createThirdNTInfo for
                    // QSFeatureManager. When ntInfo is null, baseIntData keeps its previous value,
                    // which create set to null.
                    QSFeatureManager.baseIntData = qsBaseInitBean
                } else {
                    LogUtil.e(TAG, "ntInfo == null")
                }

                val status = BrimeZoInfoStatus(
                    BrimeZoUserStatus.USER_JOINED,
                    tempConfId,
                    tempUserId
                )
                if (ntInfo != null) {
                    status.copy(ntInfo)
                }
                notifyBrimeZoInfoStatus(
                    status
                )
            }

            MeetingStatus.SHOW_PREVIEW -> {
                LogUtil.d(TAG, "onMeetingStatusChanged SHOW_PREVIEW")
                // Only the user-status callback fires for a preview; no info-status object is
                // built.
                notifyBrimeZoUserStatus(BrimeZoUserStatus.USER_SHOW_PREVIEW)

            }
            else -> {
                LogUtil.e(TAG, "no handle $meetingStatus")
            }
        }
    }

    override fun addMeetingFeatureRequiredListener(mCallback: MeetingFeatureRequiredInfoCallback?) {

    }

    override fun removeMeetingFeatureRequiredListener(mCallback: MeetingFeatureRequiredInfoCallback?) {

    }

    override fun onRecordOwnerSelectResult(wpsUserId: String?) {
    }

    /**
     * 打开设置
     */
    override fun openSetting(activity: Activity?, userId: String?, authKey: String?) {
        LogUtil.d(TAG, "openSetting | userId=$userId hasAuthKey=${authKey != null}")
        try {
            if (activity != null && userId != null && authKey != null) {
                QSAuth.authInfo = SDKToken(userId.toInt(), authKey)
                QSSettingSDK.openSetting(activity, userId.toInt(), object :
                    QSSettingSDK.OpenSettingCallback{
                    override fun onOpenSettingResult(
                        success: Boolean,
                        code: Int?,
                        msg: String?
                    ) {
                        LogUtil.d(TAG, "onOpenSettingResult | success=$success code=$code msg=$msg")
                        notifyThirdSettingState(success)
                    }
                })
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "openSetting have exception")
        }
    }
    /**
     * Like the three notify helpers below, this does nothing when no callback was set through
     * setCallBack or after destroy has cleared it.
     */
    private fun notifyThirdSettingState(success: Boolean) {
        if (meetingStatusCallback != null) {
            meetingStatusCallback?.openSettingCallBack(success)
        }
    }
    private fun notifyBrimeZoStatus(brimeZoStatus: BrimeZoStatus) {
        if (meetingStatusCallback != null) {
            meetingStatusCallback?.meetingStatusChanged(brimeZoStatus)
        }
    }

    private fun notifyBrimeZoInfoStatus(brimeZoInfoStatus: BrimeZoInfoStatus) {
        if (meetingStatusCallback != null) {
            meetingStatusCallback?.meetingInfoStatusChanged(brimeZoInfoStatus)
        }
    }
    private fun notifyBrimeZoUserStatus(brimeZoUserStatus: BrimeZoUserStatus) {
        if (meetingStatusCallback != null) {
            meetingStatusCallback?.userStatusChanged(brimeZoUserStatus)
        }
    }

    override fun call(users: List<InviteUserBean>) {
    }

    override fun hangUp(users: List<InviteUserBean>) {
    }

    override fun closeCallingDialog(context: Context?) {
    }

    override fun init(params: InitParams?) {
    }

    /**
     * Clears the host callback and context, leaves the event bus, and removes the stored
     * interceptor. The Tang meeting listeners are only removed by the status callbacks, not here.
     */
    override fun destroy() {
        try {
            LogUtil.d(TAG, "onDestroy()")
            meetingStatusCallback = null
            mContext = null
            SimpleEventBus.getInstance().unRegister(this)
            httpInterceptor?.let {
                TangSdkApp.removeHttpInterceptor(it)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "destroy error ${e.message}")
        }
    }

    /**
     * Reacts only to a MessageEntity whose event equals INTENT_UPLOAD_LOG. FLAG_ACTIVITY_NEW_TASK
     * is needed because mContext may be a non-Activity context, and Android rejects starting an
     * activity from one without it.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is MessageEntity<*>) {
            if (TextUtils.equals(arg.event, INTENT_UPLOAD_LOG)) {
                mContext?.let {
                    val intentLogUpload =
                        Intent().setClass(it, FeedbackActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intentLogUpload)
                }
            }
        }
    }

    /**
     * Submits feedback logs with a UserConfig built from uid alone. userId is uid parsed as an
     * integer, or null if it does not parse. mobile is uid itself, or the fixed "123" when uid is
     * null or empty; for example, uid "abc" gives userId null and mobile "abc". Toasts are shown
     * on zip start, success and failure, but not on zip progress.
     */
    override fun uploadLogs(phoneNum: String?, desc: String?, enableLog: Boolean, uid: String?) {
        LogUtil.d(TAG, "uploadLogs uid = $uid")
        FeedbackSDK.submitFeedback(
            AppUtil.getApp(),
            AppUtil.getString(R.string.meetingbase_qs_log_upload, ""),
            UserConfig().apply {
                this.userId = uid?.toIntOrNull()
                this.mobile = if (uid.isNullOrEmpty()) {
                    "123"
                } else {
                    uid
                }
            },
            callback = object : UploadCallback() {
                override fun onUploadFail(code: Int, message: String?) {
                    ToastUtil.showCenterToast(
                        AppUtil.getString(R.string.meetingbase_upload_fail, "")
                    )
                }

                override fun onUploadSuccess() {
                    ToastUtil.showCenterToast(
                        AppUtil.getString(R.string.meetingbase_upload_successful, "")
                    )
                }

                override fun onZipProgress(totalNum: Int, index: Int) {
                }

                override fun onZipStart(totalNum: Int) {
                    ToastUtil.showCenterToast(
                        AppUtil.getString(R.string.meetingbase_start_upload, "")
                    )
                }
            })
    }

    override fun viewDestroy() {
    }

    /**
     * Returns the Gson JSON of a BrimeZoInfoStatus with a nested QSBaseInitBean. Field names
     * become the JSON keys that onMeetingStatusChanged reads back with Gson, so renaming a field
     * on either bean breaks that round trip.
     */
    private fun createThirdNTInfo(meetingClientConfig: BrimeZoClientConfig): String {
        val info = BrimeZoInfoStatus();
        info.access_code = meetingClientConfig.access_code
        info.link_id = meetingClientConfig.link_id
        info.third_user_id = meetingClientConfig.third_user_id
        info.third_meeting_id = meetingClientConfig.third_meeting_id
        info.cydelix_cas_url = meetingClientConfig.cydelix_cas_url
        info.uuid = meetingClientConfig.uuid
        val baseBean = QSBaseInitBean()
        baseBean.pCode = meetingClientConfig.third_share_join_code
        baseBean.accessCode = meetingClientConfig.access_code
        baseBean.link_id = meetingClientConfig.link_id
        baseBean.third_user_id = meetingClientConfig.third_user_id
        baseBean.third_meeting_id = meetingClientConfig.third_meeting_id
        baseBean.cydelix_cas_url = meetingClientConfig.user_cas_url
        baseBean.region_id = meetingClientConfig.region_id
        baseBean.uuid = meetingClientConfig.uuid
        info.qsBaseInitBean = baseBean
        val gson = Gson(
        )
        return gson.toJson(info)
    }

    /**
     * 真正开启圈石的会议, 有圈石自己控制逻辑
     */
    private fun realStartCydelixClient(
        brimeZoJoinType: BrimeZoJoinType,
        conferenceReq: MeetingReq,
        qsBase: QSBaseInitBean,
        context: Context
    ) {
        // STARTING is reported and all three listeners are registered before the join type is
        // checked, so an empty uuid or pcode still leaves the listeners registered while FAILED is
        // reported. For a join type with no branch, only STARTING is sent.
        LogUtil.d(TAG, "==TC== request start enter meeting")
        LogUtil.i(TAG, "Domain ip List: ${Domain.cas}")
        notifyBrimeZoStatus(BrimeZoStatus.STARTING)
        TangInterface.addMeetingStatusListener(this)
        TangInterface.addMeetingStatusInfoV2Listener(this)
        TangInterface.addWirelessCastTypeListener(this)
        when (brimeZoJoinType) {
            // UUID 方式入会
            BrimeZoJoinType.JOIN_UUID -> {
                if (conferenceReq.uuid.isNullOrEmpty()) {
                    LogUtil.e(TAG, "JOIN_UUID uuid is null ")
                    notifyBrimeZoStatus(BrimeZoStatus.FAILED)
                } else {
                    LogUtil.i(TAG, "JOIN_UUID realStartCydelixClient | uuid = ${conferenceReq.uuid}")
                    // GOING_ON is sent for every response, including a null one, before the error
                    // code is checked. In this branch only -300 also sends FAILED; 52017, -1, -200
                    // and 15007 just show their toast, and any other code shows nothing.
                    TangInterface.joinConferenceByUUID(
                        context,
                        conferenceReq
                    ) { resp ->
                        notifyBrimeZoStatus(BrimeZoStatus.GOING_ON)
                        LogUtil.i(TAG, "JOIN_UUID resp: ${resp?.errorCode}, ${resp?.errorMessage}")
                        when (resp?.errorCode) {
                            52017 -> {
                                showToast(
                                    AppUtil.getString(
                                        R.string.meetingbase_token_expired,
                                        ""
                                    )
                                )
                            }
                            -1 -> {
                                showToast(
                                    AppUtil.getString(
                                        R.string.meetingbase_password_failed,
                                        ""
                                    )
                                )
                            }
                            -200 -> {
                                showToast(
                                    AppUtil.getString(
                                        R.string.meetingbase_member_inconsistent,
                                        ""
                                    )
                                )
                            }
                            15007 -> {
                                showToast(
                                    AppUtil.getString(R.string.meetingbase_meeting_canceled, "")
                                )
                            }
                            -300 -> {
                                showToast(
                                    AppUtil.getString(
                                        R.string.meetingbase_password_failed,
                                        ""
                                    )
                                )
                                notifyBrimeZoStatus(BrimeZoStatus.FAILED)
                            }
                        }
                    }
                }
            }
            BrimeZoJoinType.JOIN_PCODE -> {
                if (conferenceReq.pcode.isNullOrEmpty()) {
                    showToast(
                        AppUtil.getString(
                            R.string.meetingbase_meeting_code_empty,
                            ""
                        )
                    )
                    notifyBrimeZoStatus(BrimeZoStatus.FAILED)
                } else {
                    val pCode = conferenceReq.pcode
                    LogUtil.i(TAG, "realStartCydelixClient JOIN_PCODE | $pCode")

                    // A null response sends only GOING_ON. Code 0 adds nothing; 15007 shows its
                    // mapped toast; every other code shows ErrorCode's message. Every nonzero code
                    // then sends FAILED after GOING_ON.
                    TangInterface.joinConference(
                        context, conferenceReq
                    ) { tangResp ->
                        notifyBrimeZoStatus(BrimeZoStatus.GOING_ON)
                        LogUtil.i(TAG, "JOIN_PIN_CODE resp: ${tangResp?.errorCode}, ${tangResp?.errorMessage}")
                        if (tangResp != null) {
                            when (tangResp.errorCode) {
                                15007 -> {
                                    showToast(
                                        AppUtil.getString(R.string.meetingbase_meeting_canceled, "")
                                    )
                                    notifyBrimeZoStatus(BrimeZoStatus.FAILED)
                                }
                                0 -> {
                                    // 无错误，不做处理
                                }
                                else -> {
                                    showToast(ErrorCode.getCodeMessage(tangResp.errorCode))
                                    notifyBrimeZoStatus(BrimeZoStatus.FAILED)
                                }
                            }
                        }
                    }
                }
            }
            BrimeZoJoinType.JOIN_LINK -> {
                if (conferenceReq.pcode.isNullOrEmpty()) {
                    showToast(
                        AppUtil.getString(
                            R.string.meetingbase_meeting_links_empty,
                            ""
                        )
                    )
                    notifyBrimeZoStatus(BrimeZoStatus.FAILED)
                } else {
                    LogUtil.i(TAG, "realStartCydelixClient JOIN_LINK | ${conferenceReq.link}")
                    // Every nonzero code shows a toast and sends FAILED. Most codes use a string
                    // resource, -400 shows the server's errorMessage, and unlisted codes use
                    // ErrorCode. For example, -1 shows the password-failed string, then FAILED
                    // follows GOING_ON.
                    TangInterface.joinConference(
                        context, conferenceReq
                    ) { tangResp ->
                        notifyBrimeZoStatus(BrimeZoStatus.GOING_ON)
                        LogUtil.i(TAG, "JOIN_LINK resp: ${tangResp?.errorCode}, ${tangResp?.errorMessage}")
                        if (tangResp != null) {
                            when (tangResp.errorCode) {
                                0 -> {
                                    // 无错误，不做处理
                                }
                                else -> {
                                    showToast(
                                        when (tangResp.errorCode) {
                                            15007 -> AppUtil.getString(R.string.meetingbase_meeting_canceled, "")
                                            -1 -> AppUtil.getString(R.string.meetingbase_password_failed, "")
                                            -200 -> AppUtil.getString(R.string.meetingbase_member_inconsistent, "")
                                            -300 -> AppUtil.getString(R.string.meetingbase_password_failed, "")
                                            -400 -> tangResp.errorMessage
                                            52017 -> AppUtil.getString(R.string.meetingbase_token_expired, "")
                                            else -> ErrorCode.getCodeMessage(tangResp.errorCode)
                                        }
                                    )
                                    notifyBrimeZoStatus(BrimeZoStatus.FAILED)
                                }
                            }
                        }
                    }
                }
            }
            else -> {}
        }

    }

    /**
     * Null messages, such as a null errorMessage for -400 or a code ErrorCode has no text for, are
     * dropped silently.
     */
    private fun showToast(message: String?) {
        if (message != null) {
            ToastUtil.showCenterToast(message)
        }
    }


    /**
     * Handles the plain status listener registered in realStartCydelixClient. LEAVE, END,
     * HOST_END_MEETING and STOP_CAST remove this object from mMeetingStatusCallbacks and from the
     * cast listeners. STOP_CAST reports cast state 0 to the host instead of a user status.
     */
    override fun onCallback(resp: BaseResp<MeetingStatus>) {
        LogUtil.d(TAG, "==TC== request start enter meeting end data = ${resp.data}")
        when (resp.data) {
            MeetingStatus.LEAVE -> {
                // 离开会议
                LogUtil.e(TAG, "LEAVE")
                TangInterface.mMeetingStatusCallbacks.remove(this)
                TangInterface.removeWirelessCastTypeListener(this)
                notifyBrimeZoUserStatus(
                    BrimeZoUserStatus.USER_LEAVE
                )
            }
            MeetingStatus.END -> {
                // 结束会议
                LogUtil.e(TAG, "END")
                TangInterface.mMeetingStatusCallbacks.remove(this)
                TangInterface.removeWirelessCastTypeListener(this)
                notifyBrimeZoUserStatus(
                    BrimeZoUserStatus.USER_MEETING_CLOSE
                )
            }
            MeetingStatus.HOST_END_MEETING -> {
                LogUtil.e(TAG, "HOST_END_MEETING")
                TangInterface.mMeetingStatusCallbacks.remove(this)
                TangInterface.removeWirelessCastTypeListener(this)
                notifyBrimeZoUserStatus(
                    BrimeZoUserStatus.USER_MEETING_CLOSE
                )
            }
            MeetingStatus.ENTER_SUCCESS -> {
                // 入会成功
                LogUtil.e(TAG, "ENTER_SUCCESS")
                notifyBrimeZoUserStatus(
                    BrimeZoUserStatus.USER_JOINED
                )
            }
            MeetingStatus.STOP_CAST -> {
                LogUtil.e(TAG, "STOP_CAST")
                TangInterface.mMeetingStatusCallbacks.remove(this)
                TangInterface.removeWirelessCastTypeListener(this)
                cbQSMeetingState(0)
            }
            else -> {
                LogUtil.e(TAG, "no handle ${resp.data}")
            }
        }
        // Runs after the when block, so for END and HOST_END_MEETING the host receives
        // USER_MEETING_CLOSE first and CLOSE second; LEAVE never sends CLOSE.
        if (
            resp.data == MeetingStatus.END ||
            resp.data == MeetingStatus.HOST_END_MEETING
        ) {
            notifyBrimeZoStatus(BrimeZoStatus.CLOSE)
        }
    }

    private fun setInviteShow() {
        AppUtil.isWOA()
    }

    /**
     * Uses matches(), so the whole string, trimmed of characters up to the space character, must
     * fit the pattern; a URL embedded in other text fails. The scheme is optional. Path segments
     * exclude whitespace, commas, semicolons and CJK ideographs in the range U+4E00 to U+9FA5. Any
     * exception yields false.
     */
    private fun isHttpUrl(urls:String):Boolean{
        return try {
            var isurl:Boolean
            var regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"+ "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)"

            val pat = Pattern.compile(regex.trim { it <= ' ' })
            val mat = pat.matcher(urls.trim { it <= ' ' })
            isurl = mat.matches()
            if (isurl) {
                isurl = true
            }
            isurl
        }catch (e:Exception){

            false

        }
    }

    /**
     * Wired cast does nothing in this plugin: the listener and control methods below have empty
     * bodies, canWiredCast returns false and the status is always STOPPED.
     */
    override fun addWiredCastCapabilityListener(mCallback: WiredCastCapabilityCallback?) {

    }

    override fun removeWiredCastCapabilityListener(mCallback: WiredCastCapabilityCallback?) {

    }

    override fun canWiredCast(): Boolean {
        return false
    }

    override fun addWiredCastStatusListener(mCallback: WiredCastStatusCallback?) {

    }

    override fun removeWiredCastStatusListener(mCallback: WiredCastStatusCallback?) {

    }

    override fun startWiredCast(
        context: Context,
        roomsName: String,
        castCode: String?
    ) {

    }

    override fun stopWiredCast() {

    }

    override fun getWiredCastStatus(): WiredCastStatus {
        return WiredCastStatus.STOPPED
    }

    override fun openWiredProjectionSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun openWhiteboardPage(context: Context) {
    }

    override fun openNetworkSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun openAudioSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun openVideoSetting(context: Context, callback: SettingDialogCallback?) {

    }

    /**
     * Handles the wireless-cast type callback. Only the whiteboard, screen-sharing and cloud-doc
     * cast modes report state 1; STOP_CAST in onCallback reports state 0, and other modes report
     * nothing.
     */
    override fun setWirelessCast(joinMode: TangInterface.JoinMode) {
        LogUtil.d(TAG, "setWirelessCast | joinMode = $joinMode")
        if (joinMode == TangInterface.JoinMode.CAST_TYPE_WHITEBOARD ||
            joinMode == TangInterface.JoinMode.CAST_TYPE_SHARING_SCREEN ||
            joinMode == TangInterface.JoinMode.CAST_TYPE_CLOUD_DOC) {
            cbQSMeetingState(1)
        }
    }

    /**
     * Holds a single callback, so each call replaces the previous one, and passing null stops all
     * notifications.
     */
    override fun setCallBack(callBack: BrimeZoCallback?) {
        LogUtil.d(TAG, "setCallback() , callback ${callBack?.toString()}")
        meetingStatusCallback = callBack
    }

    /**
     * Forwards the state to the listener on AppUtil's instance if one is set, and otherwise only
     * logs; this class only ever sends 1 or 0.
     */
    private fun cbQSMeetingState(mState: Int) {
        LogUtil.d(TAG, "cbQSMeetingState | state = $mState")
        AppUtil.getInstance().listener?.let {
            LogUtil.d(TAG, "cbQSMeetingState | runIng")
            it.cbQSMeetingState(mState)
        } ?: LogUtil.d(TAG, "cbQSMeetingState | lis is null")
    }
    companion object{
        const val TAG = "CydeLixPlugin"
        /**
         * Event name compared in update; whatever posts to SimpleEventBus must use exactly this
         * string to open the feedback page.
         */
        const val INTENT_UPLOAD_LOG = "com.dalralia.sdk.cydelix.INTENT_UPLOAD_LOG"
    }
}
