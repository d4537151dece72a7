/*
 * Models one meeting participant: server-reported identity, a bit mask of meeting roles, exclusive
 * audio, client-type and video codes, plus a CustomStr parsed from the user's custom JSON. The
 * nested objects hold the numeric codes and their predicates, and many instance properties apply
 * those predicates to the user's own fields. Roles come from two independent sources: the roles
 * bit mask read through Role, and the semicolon list userCustomizedRoles, which is split into
 * userCustomizedRoleArr whenever it is assigned and is queried by hasRole and the permission
 * checks. Equality and hashing use userId together with mutable call state, and initWeight turns
 * the name into a numeric sort weight.
 */
package com.cydelix.service.bean

import android.text.TextUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.pinyin.PinyinUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.cydelix.common.utils.GsonUtils
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.ConfigService
import com.tang.meetingsdk.IUser
import java.io.Serializable
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Arrays
import kotlin.math.absoluteValue

class GNetUser : Serializable {

    /**
     * 0:网络
     * 1:电话
     */
    object UserType {
        /**
         * Compared against userType by isNetUser and isPhoneUser; hasRole also uses the phone
         * value for its guest rule.
         */
        val net = 0L
        val phone = 1L
    }

    /**
     * 会议角色
     *      ROLE_COMMON = 1; （普通与会者）
     *      ROLE_SPEAKER = 2; （主讲人）
     *      ROLE_MASTER = 4;  (主持人)
     *      ROLE_JOINHOST = 8; （联席主持人）
     */
    object Role {
        /**
         * Each value is a single bit, so one roles field can carry several roles; 0x05, for
         * example, makes both isCommon and isMaster true.
         */
        val ROLE_COMMON = 0x01L
        val ROLE_SPEAKER = 0x02L
        val ROLE_MASTER = 0x04L
        val ROLE_JOINHOST = 0x08L

        fun isMaster(roles: Long): Boolean {
            // The infix and binds tighter than the comparison, so this tests whether the master
            // bit is set: roles 0x0C gives 0x04 > 0, which is true.
            return roles and ROLE_MASTER > 0
        }

        fun isJointHost(roles: Long): Boolean {
            return roles and ROLE_JOINHOST > 0
        }

        fun isSpeaker(roles: Long): Boolean {
            return roles and ROLE_SPEAKER > 0
        }

        fun isCommon(roles: Long): Boolean {
            return roles and ROLE_COMMON > 0
        }
    }

    /**
     * 视频共享状态
     */
    object VideoShareStatus {
        val VIDEO_CLOSE = 0L   //视频共享关闭(默认)
        val VIDEO_OPEN: Long = 1   //视频共享打开
    }

    /**
     * 声音推流状态
     */
    object AudioStatus {
        /**
         * These status codes are exclusive values, not bits: NONE matches none of the checks
         * below, so every helper returns false for it.
         */
        val NONE = 0L

        // VoIP音频状态
        val VOIP_ON = 1L               // VoIP开音频
        val VOIP_SELF_MUTE = 2L        // VoIP关音频（自己关）
        val VOIP_MASTER_MUTE = 3L      // VoIP关音频（主持人关）

        // 电话音频状态
        val PHONE_OPEN = 4L            // 电话接音频（电话音频没有关闭后再打开的情况）
        val PHONE_SELF_MUTE = 5L       // 电话关音频（自己关）
        val PHONE_MASTER_MUTE = 6L     // 电话关音频（主持人操作的）

        fun isAudioMute(audioStatus: Long): Boolean {
            return VOIP_SELF_MUTE == audioStatus || VOIP_MASTER_MUTE == audioStatus || PHONE_SELF_MUTE == audioStatus || PHONE_MASTER_MUTE == audioStatus // 关音频（自己关） || 关音频（主持人关）
        }

        fun isAudioMuteByHost(audioStatus: Long): Boolean {
            return VOIP_MASTER_MUTE == audioStatus || PHONE_MASTER_MUTE == audioStatus // 关音频（主持人关）
        }

        fun isAudioVoip(audioStatus: Long): Boolean {
            return VOIP_ON == audioStatus || VOIP_SELF_MUTE == audioStatus || VOIP_MASTER_MUTE == audioStatus
        }

        fun isAudioPstn(audioStatus: Long): Boolean {
            return PHONE_OPEN == audioStatus || PHONE_SELF_MUTE == audioStatus || PHONE_MASTER_MUTE == audioStatus
        }

        /**
         * Open here means an audio channel is joined, not that it is unmuted: VOIP_SELF_MUTE (2)
         * makes both isAudioOpen and isAudioMute true.
         */
        fun isAudioOpen(audioStatus: Long): Boolean {
            return isAudioVoip(audioStatus) || isAudioPstn(audioStatus) // 开音频
        }
    }

    /**
     * 说话状态
     * 0:未说话
     * 1:正在说话
     */
    object IsSpeaking {
        val none = 0L
        val speaking = 1L

        fun isSpeaking(user: IUser): Boolean {
            return false
        }
    }

    /**
     * These codes are compared against clientType, either directly by instance properties such as
     * isPC and isMcu or through the helpers below.
     */
    object ClientType {
        val none = 0L   //其他
        val pc: Long = 2
        val phone: Long = 6
        val hardware: Long = 13   //旧MCU设备
        val hardware_new = 20L   //新MCU设备
        val box = 14L   //Vbox设备
        val rooms = 27L   //Rooms设备
        val ipad: Long = 21   //iPad
        val web = 22L
        val mini_program = 23L

        fun isPc(clientType: Long): Boolean {
            return pc == clientType
        }

        fun isPhone(clientType: Long): Boolean {
            return phone == clientType
        }

        fun isPad(clientType: Long): Boolean {
            return ipad == clientType
        }

        fun isWeb(clientType: Long): Boolean {
            return web == clientType
        }


        fun isMiniProgram(clientType: Long): Boolean {
            return mini_program == clientType
        }

        fun isBox(clientType: Long): Boolean {
            return box == clientType
        }
    }

    /**
     * Either the singleton HasHostAndCoHost or a LessThanOneHostOrCoHost wrapping a GNetUser;
     * because the class is sealed, a when over it needs no else branch.
     */
    sealed class HostOrCoHostResult {
        object HasHostAndCoHost : HostOrCoHostResult()

        data class LessThanOneHostOrCoHost(val user: GNetUser) : HostOrCoHostResult()
    }

    var isOnline = false

    var userId: Long = 0
    var currentRoomId: Long = 0
    var presetRoomId: Long = 0

    var liveId: String = ""

    var clientType: Long = 0
    var clientVersion: String? = null
    var userType: Long = 0 //0:网络 1:电话
    var status: Long = 0 //状态（0：退出，1：在线）
    var index = 0L //显示序号
    var umsUserId: Long = 0

    var topIndex = 0 // 列表置顶 0 不置顶
    var sortWeight = 0
    var sortType: String? = null
    var group = 0

    // userId大于0时使用userId，否则使用liveId的MD5值
    val uniqueKey: Long
        get() {
            // Zero doubles as not yet computed, so the key is set on the first read and then kept;
            // a userId or liveId assigned afterwards does not change it.
            if (uniKey == 0L) {
                if (userId > 0) uniKey = userId
                else {
                    val digest = MessageDigest.getInstance("MD5")
                    digest.update(liveId.toByteArray())
                    // BigInteger with signum 1 reads the 16-byte digest as a positive number,
                    // toLong keeps its low 64 bits, and the absoluteValue of that is stored.
                    uniKey = BigInteger(1, digest.digest()).toLong().absoluteValue
                    LogUtil.d("GNetUser", "userId=$userId, liveId=$liveId, uniKey=$uniKey")
                }
            }
            return uniKey
        }
    /**
     * Backing cache for uniqueKey; 0 means it has not been computed yet.
     */
    private var uniKey: Long = 0

    var userName: String? = null
    var displayName: String? = null
    var email: String? = null
    var imagePath: String? = null
    var letters: String? = null
    var callState = 0
    var jobTitle: String? = null     //职位
    var department: String? = null   //部门
    var mobile: String? = null
    var phoneNumber: String? = null
    var calledNumber: String? = null //个人会议室显示拨打号码

    //与会者角色
    var roles: Long = 0L

    //对讲
    var audioStatus: Long = 0L
    var isSpeaking = IsSpeaking.none
    /**
     * Long alias for isSpeaking. The JVM names are changed because the isSpeaking property already
     * owns the setter name setSpeaking, which this property's setter would otherwise take too.
     */
    var speaking: Long
        @JvmName("speakingValue") get() = isSpeaking
        @JvmName("speakingAssign") set(value) { isSpeaking = value }
    val displayCrownDuration: Long  //播放王冠的持续时间
        get() {
            // Remaining milliseconds of a 10-second window that starts at crownShowTime: a crown
            // shown 3000 ms ago gives 7000, and after 10 seconds the value turns negative.
            return 10000 - (System.currentTimeMillis() - crownShowTime)
        }
    var crownShowTime = 0L

    //画小
    var transparent = false

    //视频共享
    var videoShareStatus: Int = 0

    //音视频
    var isShowVideo = false
        set(value) {
            field = value
            // Both this setter and the isSync setter write videoState, so whichever of the two is
            // assigned last decides its value.
            videoState = if (value) VideoState.SHOW else VideoState.HIDE
        }
    var isSync = false
        set(value) {
            field = value
            // Setting this to false yields OFF, while setting isShowVideo to false yields HIDE, so
            // the two setters cannot be swapped for each other.
            videoState = if (value) VideoState.SYNC else VideoState.OFF
        }
    var hasCameraError = false //是否被占用
    var isMySelf: Boolean = false
    var isNewMessage: Boolean = false

    //用户/设备个性自定义字符串
    var customStr: CustomStr? = null
    var mtgUserCount: Int? = null
    var mtgTeamsHubUserCount: Int? = null // 关联Teamshub小组的总人数

    var streamIds: LongArray? = null //	array<长整型数据>,流ID

    //计数明细：呼叫状态
    var joinHostIndex: Int = 0
    var inviteIndex: Int = 0
    var isCorridor = false // 是否在通道

    var propertyChangeType: PropertyChangeType? = null
    var currentTeamId: String = "0"//实际所在teamId
    var presetTeamId: String = "0"//预设teamId 无预设为0
    val isTeamPresented: Boolean
        get() = presetTeamId != "0" // 有没有预设team, 有则返回true

    var onStageIndex = -1   // 接力分享用户主动登台后, 登台序号

    enum class PropertyChangeType {
        none,               // 默认值
        chgAudioStatus,        // 音频状态改变
        chgCorridor,
        chgEmail,                // 邮箱改变
        chgIsSpeaking,          // 是否说话改变
        chgMobile,              // 手机号改变
        chgPhoneNum,            // 电话号码改变
        chgUserName,            // 用户名改变
        chgUserRoles,           // 角色改变
        chgUserType,
        chgVideoShareStatus,    // 视频共享状态改变
        chgClientType,
        chgCmsUserId,           // cms联系人id改变
        chgImagePath,           // 头像路径改变
        chgDepartment,
        chgJobTitle,
        chgUserCustomizedRoles, // 角色列表改变重新解析角色缓存列表
        chgCardLine,            // 连续名片相关
        chgShare,
        chgJoinTag,                 // 正在连接

        chgPresetTeamId,  // 预设发言人微馆
        chgCurrentTeamId,  // 实际所在微馆
        chgTransparent, // 画小
        chgOnStageIndex, // 接力分享用户登台序号

        chgStars,
        chgCustomStr, // 自定义属性
    }

    var userCustomizedRoles: String? = null // 角色列表
        set(value) {
            // Assigning the string refreshes userCustomizedRoleArr at once; writing the array
            // directly leaves the two out of step.
            field = value
            parseCustomizedRole()
        }
    var userCustomizedRoleArr: Array<String>? = null // 角色列表

    private fun parseCustomizedRole() {
        // Splits on semicolons: "a;b" gives ["a","b"], "a;;b" keeps an empty middle entry, and
        // null or empty input gives an empty array rather than null.
        userCustomizedRoleArr = if (!TextUtils.isEmpty(userCustomizedRoles)) userCustomizedRoles!!.split(";").toTypedArray() else arrayOf()
    }

    fun deepCopy(): GNetUser {
        // Copies by writing this object to a JSON string and reading it back as a new GNetUser, so
        // only state that survives that conversion is carried over.
        return GsonUtils.fromJson(GsonUtils.toJson(this), GNetUser::class.java)
    }

    // 是否主持人
    fun isRoleMaster(): Boolean {
        return Role.isMaster(roles)
    }

    // 是否联席主持人
    fun isJointHost(): Boolean {
        return Role.isJointHost(roles)
    }

    // 是否独占发言
    fun isRoleMainSpeaker(): Boolean {
        return Role.isSpeaker(roles)
    }

    // 是否普通与会者
    fun isRoleCommon(): Boolean {
        return Role.isCommon(roles)
    }

    // 是否为主持人或者联席主持人
    fun isRoleMasterOrJoinHost(): Boolean {
        // True if either bit is set: roles 0x08 or 0x04 both pass, while 0x03 does not.
        return isJointHost() || isRoleMaster()
    }

    // Most Kotlin callers read the role checks above as properties.
    val isRoleMaster: Boolean @JvmName("roleMasterValue") get() = isRoleMaster()
    val isJointHost: Boolean @JvmName("jointHostValue") get() = isJointHost()
    val isRoleMainSpeaker: Boolean @JvmName("roleMainSpeakerValue") get() = isRoleMainSpeaker()
    val isRoleMasterOrJoinHost: Boolean @JvmName("roleMasterOrJoinHostValue") get() = isRoleMasterOrJoinHost()

    /**
     * Reads the customized role list, not the roles bit mask, so it can differ from isRoleMaster.
     */
    val isControlMaster: Boolean
        get() = hasRole(UserCustomizedRole.ROLE_MASTER)

    // 是否为访客
    val isGuest: Boolean
        get() = (hasRole(UserCustomizedRole.ROLE_GUEST)) && ConfigService.isFromCloudEvent()

    val isAttendee: Boolean
        get() = hasRole(UserCustomizedRole.ROLE_ATTENDEE)

    // 是否为追看人
    val isViewer: Boolean
        get() = (ConfigService.isFromCloudEvent()
                && (isLiveWeb || !isRoleMaster() && !isRoleMainSpeaker() && !isJointHost() && !isGuest)
                )

    // 是否静音
    val isAudioMute: Boolean
        get() = AudioStatus.isAudioMute(audioStatus) || AudioStatus.isAudioPstn(audioStatus) && isCorridor

    val isAudioMuteByHost: Boolean
        get() = AudioStatus.isAudioMuteByHost(audioStatus) || AudioStatus.isAudioPstn(audioStatus) && isCorridor

    val isAudioOpen: Boolean
        get() = AudioStatus.isAudioOpen(audioStatus)

    val isAudioVoip: Boolean
        get() = AudioStatus.isAudioVoip(audioStatus)

    val isAudioPstn: Boolean
        get() = AudioStatus.isAudioPstn(audioStatus)

    val isLiveWeb: Boolean
        get() = hasRole(UserCustomizedRole.ROLE_LIVE_WEB) || liveId.isNotEmpty()

    val isVideoShare: Boolean
        get() = 1 == videoShareStatus

    /**
     * 上次自己打开视频状态
     * 正常关闭自己视频状态
     */
    var videoState: VideoState = VideoState.OFF
    var isShare = false

    val isNetUser: Boolean
        get() = userType == UserType.net

    val isPhoneUser: Boolean
        get() = userType == UserType.phone

    /**
     * isMobile and isPhone apply the same test, against ClientType.phone.
     */
    val isMobile: Boolean
        get() = clientType == ClientType.phone

    val isPhone: Boolean
        get() = clientType == ClientType.phone

    val isPC: Boolean
        get() = clientType == ClientType.pc

    val isOldMcu: Boolean
        get() = clientType == ClientType.hardware

    val isNewMcu: Boolean
        get() = clientType == ClientType.hardware_new

    /**
     * Covers both the old (13) and the new (20) MCU codes, whereas isOldMcu, isOldMcuRoom and
     * isMcuEquipment accept only 13.
     */
    val isMcu: Boolean
        get() = clientType == ClientType.hardware || clientType == ClientType.hardware_new

    /**
     * mtgType 1 without an mtgUid marks the room itself, and isMtgRoomUser needs a non-empty
     * mtgUid; the TeamsHub pair below applies the same split to mtgType 2. A null customStr makes
     * all of them false.
     */
    val isMtgRoom: Boolean
        get() = isMtgUser && customStr?.mtgUid.isNullOrEmpty()

    val isMtgRoomUser: Boolean
        get() = isMtgUser && !(customStr?.mtgUid.isNullOrEmpty())

    private val isMtgUser: Boolean
        get() = customStr?.mtgType == 1

    val isTeamsHubRoom: Boolean
        get() = isTeamsHubUser && customStr?.mtgUid.isNullOrEmpty()

    val isTeamsHubRoomUser: Boolean
        get() = isTeamsHubUser && !customStr?.mtgUid.isNullOrEmpty()

    val isTeamsHubUser: Boolean
        get() = customStr?.mtgType == 2

    val isPad: Boolean
        get() = ClientType.isPad(clientType)

    val isBox: Boolean
        get() = ClientType.isBox(clientType)

    val isMiniProgram: Boolean
        get() = ClientType.isMiniProgram(clientType)

    val isManualMonitor: Boolean
        get() = hasRole(UserCustomizedRole.ROLE_MANUAL_MONITOR)

    val isRooms: Boolean
        get() = ClientType.rooms == clientType

    val isWeb: Boolean
        get() = ClientType.isWeb(clientType)

    val isSupportVideoAnnotation: Boolean
        get() = customStr?.videoAnnotation == 1

    // 白名单中有手机号时优先显示白名单手机号
    val userPhone: String?
        get() {
            // There are three outcomes: no whitelist tag falls back to mobile, a tag without a
            // phone gives null rather than mobile, and a tag with countryCode 1 and phone 5550100
            // gives "+1 5550100".
            if (customStr?.whitelistTag == null) {
                return mobile
            }
            if (TextUtils.isEmpty(customStr?.whitelistTag?.phone)) {
                return null
            }
            return if (!TextUtils.isEmpty(customStr?.whitelistTag?.countryCode)) {
                "+${customStr?.whitelistTag?.countryCode} ${customStr?.whitelistTag?.phone}"
            } else {
                "${customStr?.whitelistTag?.phone}"
            }
        }

    /**
     * 是否拥有指定的自定义角色
     */
    fun hasRole(role: String): Boolean {
        // The first three conditions amount to the array containing role. Separately, because &&
        // binds tighter than ||, a phone user asked about ROLE_GUEST qualifies when
        // customStr.templateRole equals 3, even with an empty role list.
        return (userCustomizedRoleArr != null
                && userCustomizedRoleArr?.isNotEmpty() == true
                && userCustomizedRoleArr?.contains(role) == true  //或者是手机比较特殊点，需要加一个判断
                || isPhoneUser && role == UserCustomizedRole.ROLE_GUEST && customStr?.templateRole == 3L
                )
    }

    /**
     * 可静音默认为true
     */
    fun hasUnmuteRole(): Boolean {
        return true
    }

    /**
     * 是否拥有举手权限
     */
    fun hasHandupRole(): Boolean {
        // This and the other has/is checks below look up customized role names through hasRole,
        // never the roles bit mask.
        return hasRole(UserCustomizedRole.ROLE_HANDUP)
    }

    /**
     * 是否拥有发言权限
     */
    fun hasSpeakRole(): Boolean {
        return hasRole(UserCustomizedRole.ROLE_HANDUP_SPEAK)
    }

    /**
     * 主持人
     */
    fun hasHostRole(): Boolean {
        return hasRole(UserCustomizedRole.ROLE_HOST)
    }

    fun hasShowTips(): Boolean {
        return hasRole(UserCustomizedRole.ROLE_SHOW_TIPS)
    }

    fun hasShowUserListRole(): Boolean {
        return false
    }

    fun hasTurnPageRole(): Boolean {
        return hasRole(UserCustomizedRole.ROLE_ENABLE_TURN_PAGE)
    }

    fun hasShareVideoRole(): Boolean {
        // Holding either the host role or the share-video role is enough.
        return hasRole(UserCustomizedRole.ROLE_HOST) || hasRole(UserCustomizedRole.ROLE_ENABLE_SHARE_VIDEO)
    }

    fun isHideJoin(): Boolean {
        return hasRole(UserCustomizedRole.ROLE_HIDE_JOIN)
    }

    fun isInviteSpeaking(): Boolean {
        return hasRole(UserCustomizedRole.ROLE_INVITE_SPEAKING)
    }

    fun setIsSpeaking(isSpeaking: Boolean) {
        // Maps true to IsSpeaking.speaking (1) and false to none (0); isSpeakingNow reads the
        // value back.
        this.isSpeaking = if (isSpeaking) IsSpeaking.speaking else IsSpeaking.none
    }

    fun isSpeakingNow(): Boolean {
        return IsSpeaking.speaking == isSpeaking
    }

    /**
     * 星标人
     */
    val starCount: Int
        get() = stars

    var stars: Int = 0 //粉丝数
    var tempStars: Int = 0 // 本地统计的粉丝

    val templateRole: String?
        get() = BizService.getRoleNameByRoleId(customStr?.templateRole ?: 0)


    fun getTemplateVideoEnable(): Boolean {
        val videoConfig =  BizService?.getAudioVideoConfigByRoleId(customStr?.templateRole ?: 0)
       // When there is no audio/video config for the role, video counts as enabled.
       return videoConfig?.videoIsOpen ?: true
    }

    fun getTemplateCanManageWaitingRoom(): Boolean {
        val extraConfig = BizService?.getExtraConfigByRoleId(customStr?.templateRole ?: 0)
        // Also defaults to true when no extra config exists for the role.
        return extraConfig?.canManageWaitingRoom ?: true
    }

    // Kotlin callers read these in both forms.
    val templateVideoEnable: Boolean
        @JvmName("templateVideoEnableValue") get() = getTemplateVideoEnable()
    val templateCanManageWaitingRoom: Boolean
        @JvmName("templateCanManageWaitingRoomValue") get() = getTemplateCanManageWaitingRoom()
    /**
     * Each function gets its own JVM name because the property's generated getter (getUserId,
     * isMySelf and so on) already has that signature; in Kotlin both user.userId and
     * user.getUserId() compile.
     */
    @JvmName("userIdValue") fun getUserId(): Long = userId
    @JvmName("userNameValue") fun getUserName(): String? = userName
    @JvmName("mobileValue") fun getMobile(): String? = mobile
    @JvmName("phoneNumberValue") fun getPhoneNumber(): String? = phoneNumber
    @JvmName("topIndexValue") fun getTopIndex(): Int = topIndex
    @JvmName("mySelfValue") fun isMySelf(): Boolean = isMySelf
    @JvmName("emailValue") fun getEmail(): String? = email
    @JvmName("imagePathValue") fun getImagePath(): String? = imagePath
    @JvmName("statusValue") fun getStatus(): Long = status

    fun isActualMcuRoom(users: List<GNetUser>): Boolean {
        // Only an old-MCU main room can qualify. It does so when some listed user is old-MCU
        // equipment whose customStr.superior equals this userId as text, for example userId 42 and
        // superior "42".
        if (isOldMcuRoom) {
            users.forEach {
                if (it.isMcu) {
                    val customStr = it.customStr
                    if (it.isMcuEquipment && userId.toString() == customStr?.superior) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 旧MCU主会场
     */
    val isOldMcuRoom: Boolean
        get() = isOldMcu && customStr != null && TextUtils.isEmpty(customStr?.superior)

    /**
     * 旧MCU设备
     */
    val isMcuEquipment: Boolean
        get() {
            return isOldMcu && customStr != null && !TextUtils.isEmpty(customStr?.superior)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GNetUser
        // Two distinct objects that both have userId 0 are never equal, although each still equals
        // itself through the identity check above.
        if (userId == 0L && other.userId == 0L) return false
        // Besides userId, the comparison covers mutable call state such as audio, roles, speaking
        // and video fields, so the same participant compares unequal after any of these changes.
        // Names, customStr and liveId are not compared.
        if (userId != other.userId) return false
        if (status != other.status) return false
        if (index != other.index) return false
        if (userType != other.userType) return false
        if (audioStatus != other.audioStatus) return false
        if (roles != other.roles) return false
        if (isSpeaking != other.isSpeaking) return false
        if (videoShareStatus != other.videoShareStatus) return false
        if (isShowVideo != other.isShowVideo) return false
        if (isShare != other.isShare) return false
        if (videoState != other.videoState) return false
        // contentEquals compares the array elements, and two null arrays count as equal.
        if (!streamIds.contentEquals(other.streamIds)) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, using the array's content hash, so the
        // value changes whenever that state changes; a mutated object is no longer found under its
        // old hash in a set or map.
        return Arrays.hashCode(arrayOf<Any?>(status, index, userType, userId, audioStatus, roles, isSpeaking, videoShareStatus, isShowVideo,
                isShare, videoState, streamIds?.contentHashCode() ?: 0))
    }

    private fun getTop2Number(str: String?): Int {
        var result = ""
        try {
            // Keeps at most the first two characters; for null this is an empty string and the
            // method returns 0.
            val top2 = str?.run { if (length >= 2) substring(0, 2) else this } ?: ""
            if (top2.isEmpty()) {
                return 0
            }
            // Drops non-digits: "12ab" gives 12 and "1x" gives 1. With no digits, the empty string
            // fails toInt and the catch returns 0.
            for (strChar in top2.toCharArray()) {
                if ("0123456789".indexOf("" + strChar) != -1) {
                    result += strChar
                }
            }
            return result.toInt()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return 0
    }

    fun initWeight() {
        val name = userName
        // A null or empty name leaves sortWeight unchanged, as does a first character that none of
        // the checks accept.
        if (name != null && name.isNotEmpty()) {
            val top = name[0]
            // Order matters: a name recognized as a mobile or telephone number gets 200 before its
            // first character is looked at. Otherwise special characters give 100, Chinese 300, a
            // to z 400 and other letters 500.
            when {
                PhoneNumberUtils.isMobileNO(name) -> {
                    sortWeight = 200
                }
                PhoneNumberUtils.isTelephone(name) -> {
                    sortWeight = 200
                }
                PinyinUtils.isChinese(top) -> {
                    sortWeight = 300
                }
                PinyinUtils.isLetter(top) -> {
                    sortWeight = if (top in 'a'..'z') 400 else {
                        500
                    }
                }
                PinyinUtils.isSpecial(top) -> sortWeight = 100
                // Names starting with a digit get 699 minus their leading one or two digits: "45x"
                // gives 654 and "7y" gives 692, so the result always lies between 600 and 699.
                PinyinUtils.isNumber(top) -> sortWeight = 699 - getTop2Number(name)
            }
        }
    }

    override fun toString(): String {
        return "userId : $userId, liveId: $liveId, name: $userName, roles: $roles, ucrs:$userCustomizedRoles, sortWeight:$sortWeight"
    }

    class CustomStr {

        @SerializedName("display")
        var display: String? = null  // "display": "标识"

        @SerializedName("protocol")
        var protocol: String? = null  // 终端支持的协议模式

        @SerializedName("SWITCHES")
        var switches: Int? = null // 功能开关集合

        @SerializedName("superior")
        var superior: String? = null// 旧MCU上级设备的userId

        @SerializedName("PFDT")
        var pfdt: PFDT? = null//含子字段“clientVersion”

        var mtgType: Int? = null // 为1且没有mtgUid时为会议房间，为1且有mtgUid时为从属于该房间的用户
        var mtgUid: String? = null  //	string,接入人员用户信息

        /**
         * 是否在预览页选择了生成视频
         * 如果值为1，则表示需要生成视频，其他值或者此字段不存在时，不需要生成视频
         */
        @SerializedName("REC")
        var rec: Int? = null

        @SerializedName("VD")
        var vd: List<VideoDeviceEntity>? = null

        @SerializedName("JH")
        var jh: Int? = null

        @SerializedName("H")
        var h: Int? = null

        @SerializedName("T")
        var t: String? = null

        @SerializedName("G")
        var g: Int? = null

        @SerializedName("I")
        var i: Int? = null // example:I为1时，表示终端支持collect接口调卡，反之不支持

        @SerializedName("mcu-confid")
        var mcuConfid: String? = null //string, MCU会议confId

        @SerializedName("pexip-ep")
        var pexip_ep: String? = null
        @SerializedName("uuid")
        var uuid: String? = null // 三方参会者转呼后真实设备的唯一标识（离散码）

        @SerializedName("whitelistTag")
        var whitelistTag: WhitelistTag? = null

        //模板的角色ID
        @SerializedName("btplRole")
        var templateRole: Long? = null

        @SerializedName("videoAnnotation")
        var videoAnnotation: Int? = 0

        var roleName: String? = null

        @SerializedName("sams_client_id")
        var samsClientId: String? = null

        // 是否可以显示客户Logo, 1:显示,其他：不显示。
        @SerializedName("cus_icon")
        var showCustomerIcon: Int? = null

        constructor()

        class Permission {
            var allowHandFun: Fun? = null
            override fun toString(): String {
                return "Permission(allowHandFun=$allowHandFun)"
            }

        }

        class Fun {
            var value: String? = null
            var hide = false
            override fun toString(): String {
                return "Fun(value=$value, hide=$hide)"
            }

        }

        companion object {
            val gson = Gson()
            fun getCustomStr(customStr: String?): CustomStr? {
                var result: CustomStr? = null
                // Empty input and the literal "0" both give null without parsing, and JSON that
                // fails to parse is swallowed, which also gives null.
                if (!TextUtils.isEmpty(customStr) && "0" != customStr) {
                    try {
                        result = gson.fromJson<CustomStr?>(customStr, object : TypeToken<CustomStr?>() {

                        }.type)
                    } catch (e: JsonParseException) {
                        //ignore
                    }
                }
                return result
            }

            fun getSyncCustomStr(custom: CustomStr?): String {
                // When custom is non-null, the return inside let leaves the whole function. The
                // caller's object itself is therefore modified: six flags are set to 1 and the
                // template role id and name come from BizService, and then it is serialized.
                var customStr: String? = custom?.let {
                    it?.jh = 1
                    it?.h = 1
                    it?.g = 1
                    it?.i = 1
                    it?.rec = 1
                    it?.switches = 1
                    it.templateRole = BizService.myRoleId  //模板角色ID
                    it.roleName = BizService.myRoleName  //模板角色名称
                    return gson.toJson(it)
                }

                // Reached only when custom is null: builds a fresh CustomStr with the same fixed
                // values.
                if (customStr.isNullOrEmpty()) {
                    val pFdtInfo = CustomStr().also {
                        it?.jh = 1
                        it?.h = 1
                        it?.g = 1
                        it?.i = 1
                        it?.rec = 1  //是否开启录制
                        it?.switches = 1
                        it.templateRole = BizService.myRoleId  //模板角色ID
                        it.roleName = BizService.myRoleName  //模板角色名称
                    }
                    customStr = gson.toJson(pFdtInfo)
                }
                return customStr!!
            }

            fun toSyncCustomStr(custom: CustomStr?): String {
                // Serializes the object as it is, without setting any flags; Gson writes a null
                // argument as the text null.
                return gson.toJson(custom)
            }
        }

        override fun toString(): String {
            return "CustomStr(mcuConfid=$mcuConfid, superior=$superior, mtgType=$mtgType, mtgUid=$mtgUid," +
                    " display=$display, pexip_ep=$pexip_ep, protocol=$protocol, uuid=$uuid," +
                    " jh=$jh, h=$h, t=$t, g=$g, i=$i, pfdt=$pfdt, whitelistTag=$whitelistTag, videoAnnotation=$videoAnnotation, tRole=$templateRole)"
        }


        class PFDT {
            var clientVersion: Long = 0
            override fun toString(): String {
                return "PFDT(clientVersion=$clientVersion)"
            }
        }

        class WhitelistTag {
            var type: Int? = null
            var email: String? = null
            var countryCode: String? = null
            var group_id: Int? = null
            var group_name: String? = null
            var company: String? = null
            var phone: String? = null
            var extraInfo: String? = null
            var name: String? = null
            /**
             * The property holds the plain field, while getPosition below reads position out of
             * extraInfo. The JVM name avoids a getter clash with that function, so in Kotlin
             * tag.position and tag.getPosition() can return different values.
             */
            @get:JvmName("positionValue") @set:JvmName("positionValue") var position: String? = null

            /**
             * Parses extraInfo again on every call; a null extraInfo, or any parse failure (which
             * is logged as a warning), gives null.
             */
            fun getBtplRole(): Int? {
                var info: WhiteListExtraInfo? = null
                try {
                    info = extraInfo?.let { GsonUtils.fromJson(it, WhiteListExtraInfo::class.java) }
                } catch (t: Throwable) {
                    LogUtil.w("fromJson", "failed: $t")
                }
                return info?.btplRole
            }

            /**
             * Uses the same parsing as getBtplRole but returns the position key from extraInfo.
             */
            fun getPosition(): String? {
                var info: WhiteListExtraInfo? = null
                try {
                    info = extraInfo?.let { GsonUtils.fromJson(it, WhiteListExtraInfo::class.java) }
                } catch (t: Throwable) {
                    LogUtil.w("fromJson", "failed: $t")
                }
                return info?.position
            }


            override fun toString(): String {
                return "WhitelistTag(type=$type, email=$email, group_id=$group_id, group_name=$group_name, company=$company, countryCode=$countryCode, phone=$phone, extraInfo=$extraInfo, name=$name)"
            }
        }

        /**
         * Target of both WhitelistTag parsers; the keys btplRole and position come from the
         * property names.
         */
        data class WhiteListExtraInfo(val btplRole: Int?, val position: String?)

        class VideoDeviceEntity {
            //设备名称
            var D: String? = null

            //设备个数
            var N: Int? = null
            override fun toString(): String {
                return "VideoDeviceEntity(D=$D, N=$N)"
            }

        }
    }
}
