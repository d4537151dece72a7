/*
 * Holds every input needed to join or start a conference: identity, credentials, UI toggles, audio
 * and video defaults, and waiting-room and third-party options. It is serializable so it can be
 * passed around as one object. Callers fill it through the constructors or the property setters,
 * and the setters for name and voiceCallPeer trim input as it is assigned. The derived methods
 * read the stored fields. Cross-region status comes from crossRegional and then meetingCas, and
 * voice-call mode forces the waiting-room value to 0. The third-party switch becomes an audit
 * value inside a ConferenceConfig, and setCustomExtName writes a Base64 JSON entry into extParam.
 */
package com.cydelix.sdk

import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.cydelix.client.bean.JoinConfExtra
import com.cydelix.data.ConferenceCalExtraInfo
import com.cydelix.data.ConferenceConfig
import java.io.Serializable

class MeetingReq : Serializable {
    // 会议Id
    var conferenceId: String? = null

    // 加入流程标识
    var from: String? = null

    // 输入的名称
    var name: String? = null
        set(value) {
            // The constructors assign name through this property, so names passed to them are
            // trimmed as well; a null stays null.
            field = value?.trim()
        }

    // 输入的会议号
    var pcode: String? = null

    // 用于多用户中心切换的 UC服务地址
    var ucDomain: String? = null

    // 自己的账户id
    var userId: String? = null

    var iconUrl: String? = null

    // 输入的邮箱
    var email: String? = null

    var mobile: String? = null
    var phone: String? = null
    var countryCode: String? = null

    var token: String? = null
    var uuid: String? = null
    var ayaka: String? = null

    // 为true显示会议邀请按钮
    var isShowInvite = true

    // 为true显示聊天按钮
    var isShowChat = true

    // 是否显示反馈入口
    var isShowFeedBack = true

    // 是否显示锁定入口
    var isShowLock = false

    // 是否支持构会
    var isCallSelf = true

    var accountCas: String? = null // 入会使用的凭证
    var meetingCas: String? = null // 入会使用的凭证

    // 是否跨区：crossRegional 为 1 时是，为 0 时否，其余情况看 meetingCas 是否存在
    fun isCrossRegional(): Boolean {
        return when (crossRegional) {
            1 -> true
            0 -> false
            else -> {
                meetingCas != null
            }
        }
    }

    // 是否显示昵称重命名
    var isShowInputName = false

    // 语音类型限制
    var allowUserChooseVoiceType =
        AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil

    // 首选语音方式
    var preferredVoiceType: PreferredVoiceType =
        PreferredVoiceType.VOIP

    // 外呼要显示 的号码
    var pstnCallNumber: String? = null

    // 扩展字段
    var extParam: HashMap<String, String>? = null

    // listenin 入会参数
    var invitationType: TangInterface.InvitationType? = null
    var joinConfExtra: JoinConfExtra? = null

    // 设备信息
    var deviceInfo: String? = null

    // 不同应用渠道
    var joinFrom: String? = null

    var joinFromUUID: String? = null

    // 入会链接的时间
    var linkJoinTime: String? = null

    var nickName: String? = null
    /**
     * The setter keeps a trimmed copy made by trimmed(), not the instance the caller passed in.
     */
    var voiceCallPeer: VoiceCallPeer? = null // 1v1构会上层页面展示数据
        set(value) {
            field = value?.trimmed()
        }

    // 入会链接信息
    var link: String? = null

    var appId = 6

    // 入会选择跳过选项直接入会
    var isJumpJoin = false

    // 入会是否默认打开视频和默认音频播放模式
    var isShowVideo = false
    var isShowAudio = true

    var isShowPreview = true // 是否显示入会预览页面
    var isShowMeetingInfo = true // 是否显示会议信息按钮

    var defaultCamera = 1 // 默认摄像头

    var isMuteMicrophoneWhenJoin: Boolean? = false // 入会后是否禁止讲话
    var isOpenLoudspeaker: Boolean? = true // 音频模式启用扬声器。默认true
    var showJoinLoading = true
    var autoCast = false

    // 是否显示底部栏
    var isShowFootBar: Boolean? = true

    // 自定义的字符串
    var customstr: String? = null

    var extraInfoList: List<ExtraInfo>? = null

    var joinConfSelTag = 0
    var joinConfTags: List<String> = emptyList()

    var jointid: String? = null

    var remoteVideoConferenceRoomType = 0

    // 是否开启弹幕功能
    var isShowBulletOption = true

    // 是否显示与会者按钮
    var isShowAttendeeBtn = true

    var isFromKS = false

    // 是否使用等候室
    var useWaitingRoom: Int? = 0

    var userRole = 0

    var waitingRoomWhoStay: Int? = 0

    // 临时用户id
    var tempUserId = ""

    var thirdIsHost: Boolean? = false

    var isCreateLiveUser = true

    // 第三方服务免审开关
    var thirdPartyServiceEnable: ThirdPartyServiceEnable =
        ThirdPartyServiceEnable.NONE

    var thirdHostId: Long? = null

    var thirdConfId: String? = null

    var thirdConfName: String? = null

    var thirdJoinInfo: String? = null

    var thirdNTInfo: String? = null

    var thirdUserId: String? = null

    // 构会的时候tempToken
    var umsTempToken: String? = null

    // 加入会议方式
    var joinMode: TangInterface.JoinMode =
        TangInterface.JoinMode.STANDARD // 默认为标准模式

    var eventId = 0
    var role = 0
    var crossRegional: Int? = null // 是否为跨区

    var hostUserId: String? = null
    var isFromThird = false
    var confName: String? = null // 会议名称

    data class VoiceCallPeer constructor(
        public val displayName: String? = null, // 显示名（可用于展示）
        public val iconUrl: String? = null,     // 头像地址（可用于加载头像进行页面展示）
        public val companyName: String? = null, // 所在公司名（可用于展示）
    ) : Serializable {
        /**
         * Builds a new instance with each field trimmed. Nulls stay null, and a blank string
         * becomes an empty string rather than null.
         */
        public fun trimmed(): VoiceCallPeer =
            VoiceCallPeer(
                displayName = this.displayName?.trim(),
                iconUrl = this.iconUrl?.trim(),
                companyName = this.companyName?.trim()
            )
    }

    /**
     * NONE gives null, so buildUuidConferenceConfig leaves calExtraInfo unset. OPEN gives 0 and
     * CLOSE gives 1.
     */
    fun msgAuditForThirdPartyUuidFlow(): Int? =
        when (thirdPartyServiceEnable) {
            ThirdPartyServiceEnable.NONE -> null
            ThirdPartyServiceEnable.OPEN -> 0
            ThirdPartyServiceEnable.CLOSE -> 1
        }

    /**
     * Each call creates a fresh ConferenceConfig and copies confName into it. calExtraInfo is set
     * only when the audit value is non-null.
     */
    fun buildUuidConferenceConfig(): ConferenceConfig = ConferenceConfig().apply {
        conference_name = confName
        msgAuditForThirdPartyUuidFlow()?.let { calExtraInfo = ConferenceCalExtraInfo(it) }
    }

    /**
     * In voice-call mode the result is 0 whatever useWaitingRoom holds. Otherwise a null
     * useWaitingRoom also yields 0.
     */
    fun effectiveUseWaitingRoom(): Int {
        return if (!isVoiceCallMode) {
            useWaitingRoom ?: 0
        } else {
            0
        }
    }

    // 是否为语音通话模式
    val isVoiceCallMode: Boolean get() = joinMode == TangInterface.JoinMode.VOICE_CALL

    /**
     * Creates extParam if it is null, then writes "extName" only when that key is absent or empty.
     * A second call with different data therefore keeps the first value. Returns this so calls can
     * be chained.
     */
    fun setCustomExtName(customExtParam: CustomExtParam): MeetingReq {
        if (extParam == null) extParam = HashMap()
        if (extParam?.get("extName").isNullOrEmpty()) {
            extParam?.let {
                // The value is the Gson JSON of customExtParam as UTF-8 bytes, Base64-encoded with
                // DEFAULT flags. On Android these flags insert line breaks, and any spaces are
                // then replaced by '+'.
                val extNameStr = Base64.encodeToString(Gson().toJson(customExtParam).toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                it.put("extName", extNameStr.replace(" ", "+"))
            }
        }
        return this
    }

    /**
     * Only some of the fields are printed; token, uuid, ayaka and the CAS values are not.
     * isShowVideo and isShowAudio are printed under the labels isOpenVideo and isOpenAudio.
     */
    override fun toString(): String {
        return "MeetingReq(conferenceId=$conferenceId, from=$from, name=$name, pcode=$pcode, " +
            "ucDomain=$ucDomain, userId=$userId, iconUrl=$iconUrl, email=$email, isShowInvite=$isShowInvite, " +
            "isShowChat=$isShowChat, isCallSelf=$isCallSelf, isShowInputName=$isShowInputName, " +
            "allowUserChooseVoiceType=$allowUserChooseVoiceType, preferredVoiceType=$preferredVoiceType, " +
            "pstnCallNumber=$pstnCallNumber, extParam=$extParam, invitationType=$invitationType, " +
            "joinConfExtra=$joinConfExtra, deviceInfo=$deviceInfo, joinFrom=$joinFrom, joinFromUUID=$joinFromUUID, " +
            "linkJoinTime=$linkJoinTime, appId=$appId, isJumpJoin=$isJumpJoin, isOpenVideo=$isShowVideo, " +
            "isOpenAudio=$isShowAudio, customstr=$customstr, extraInfoList=$extraInfoList, " +
            "joinConfSelTag=$joinConfSelTag, joinConfTags=$joinConfTags, jointid=$jointid, " +
            "useWaitingRoom=$useWaitingRoom, waitingRoomWhoStay=$waitingRoomWhoStay, " +
            "thirdJoinInfo=$thirdJoinInfo, thirdPartyServiceEnable=$thirdPartyServiceEnable)"
    }

    /**
     * convenience constructor
     * */
    constructor(userId: String?, name: String?, pcode: String?) {
        // Assigning through the name property applies its trimming setter.
        this.userId = userId
        this.name = name
        this.pcode = pcode
    }

    constructor(userId: String?, name: String?, pcode: String?, iconUrl: String?) {
        this.userId = userId
        this.name = name
        this.pcode = pcode
        this.iconUrl = iconUrl
    }

    /**
     * Leaves every field at its declared default.
     */
    constructor()

    /**
     * Returns the digits of userId as a Long only when the string is non-empty and all digits.
     * Null, "" or "12a" give 0. A digit string longer than Long's range passes the check, and
     * toLong then throws NumberFormatException.
     */
    fun userId(): Long = userId?.let { if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) it.toLong() else 0L } ?: 0L

    // Kotlin callers use these Java-style forms too.
    @JvmName("customstrValue") fun getCustomstr(): String? = customstr
    /**
     * The JvmName annotations give these functions JVM names that differ from the accessors Kotlin
     * generates for the customstr, iconUrl and isMuteMicrophoneWhenJoin properties, so both can
     * exist side by side.
     */
    @JvmName("iconUrlAssign") fun setIconUrl(url: String?) { iconUrl = url }
    @JvmName("muteMicrophoneWhenJoinAssign") fun setMuteMicrophoneWhenJoin(mute: Boolean?) { isMuteMicrophoneWhenJoin = mute }
    @JvmName("muteMicrophoneWhenJoinValue") fun isMuteMicrophoneWhenJoin(): Boolean? = isMuteMicrophoneWhenJoin
    /**
     * This property has no backing field of its own: reading or writing it reads or writes
     * isShowInputName.
     */
    var showInputName: Boolean
        @JvmName("showInputNameValue") get() = isShowInputName
        @JvmName("showInputNameAssign") set(value) { isShowInputName = value }
}
