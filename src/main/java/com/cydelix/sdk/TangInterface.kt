/*
 * Acts as the process-wide entry point of the meeting SDK, holding shared join state, listener
 * lists and entry calls that join, leave, end or tear down a conference. The joinConference family
 * fills a MeetingReq, puts the caller's callback in mJoinMeetingCallbacks and starts a ready or
 * share activity with the request under the "ConferenceReq" extra; notifyJoinResult later sends
 * the result to every stored callback and then empties the list. The notify methods fan
 * wired-cast, feature and wireless-cast events out to their own CopyOnWriteArrayList registries,
 * which the add and remove methods keep free of nulls and duplicates. The isConferenceCreated flag
 * gates releaseConference, endConference, the host checks and, unless forced, exitConference.
 * Before each call on a service, these methods look the service up in ServiceManager.serviceMap
 * and create and register it if it is missing.
 */
package com.cydelix.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.http.exception.ExceptionUtil
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.utils.GsonUtils
import com.cydelix.meeting.castcode.ScreenShareActivity
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.ready.ui.ReadyFromInviteActivity
import com.cydelix.ready.ui.ReadyMeetingActivity
import com.cydelix.sdk.constants.Environment
import com.sellelor.log.upload.LogSubmitReq
import com.cydelix.sdk.constants.ProductType
import com.cydelix.sdk.feature.IQSFeaturePlugin
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.sdk.join.ConferenceService
import com.cydelix.sdk.join.JoinConferenceCallback
import com.cydelix.sdk.join.JoinConferenceService
import com.cydelix.sdk.linkjoin.ErrorCode
import com.cydelix.sdk.linkjoin.LinkCodeManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.ui.QSMeetingController
import com.cydelix.sdk.ui.QSMeetingOptions
import com.cydelix.service.ConfigService
import com.cydelix.service.DeviceService
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.VoiceInspire
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Tang SDK 管理类
 */
object TangInterface {

    const val SPF_KEY_COUNTRY_CODE = "gnet_country_code"

    /**
     * Log tag for the LogUtil.i calls in the join and share-file methods.
     */
    const val TAG = "TangInterface"

    /**
     * Defaults to ProductType.Meeting and changes only through setProductType.
     */
    private var productType: ProductType = ProductType.Meeting

    /**
     * Copy-on-write lists let notify loops iterate a snapshot, so a listener may add or remove
     * itself during dispatch without a ConcurrentModificationException; the add methods skip nulls
     * and entries already present.
     */
    var mMeetingStatusCallbacks: CopyOnWriteArrayList<TangCallback<MeetingStatus>> = CopyOnWriteArrayList<TangCallback<MeetingStatus>>()
    /**
     * Filled by registerJoinCallback and emptied by notifyJoinResult after each dispatch, except
     * when the errorCode is 15008.
     */
    val mJoinMeetingCallbacks: CopyOnWriteArrayList<TangCallback<String>> = CopyOnWriteArrayList<TangCallback<String>>()
    /**
     * Holds listeners added through addMeetingStatusInfoListener; each takes the status plus
     * conference and user ids.
     */
    var mMeetingStatusInfoCallbacks: CopyOnWriteArrayList<MeetingStatusInfoCallback> = CopyOnWriteArrayList<MeetingStatusInfoCallback>()
    var mMeetingStatusInfoV2Callbacks: CopyOnWriteArrayList<MeetingStatusInfoV2Callback> = CopyOnWriteArrayList<MeetingStatusInfoV2Callback>()
    /**
     * Each of these two lists is walked by its internal notify method, which gives every listener
     * one shared BaseResp.
     */
    var mWiredCastCapabilityCallbacks: CopyOnWriteArrayList<TangCallback<Boolean>> = CopyOnWriteArrayList<TangCallback<Boolean>>()
    var mWiredCastStatusCallbacks: CopyOnWriteArrayList<TangCallback<WiredCastStatus>> = CopyOnWriteArrayList<TangCallback<WiredCastStatus>>()
    /**
     * Read by notifyMeetingFeatureRequired, which wraps the JoinMode info in a BaseResp.
     */
    var mMeetingFeatureRequiredCallbacks: CopyOnWriteArrayList<TangCallback<MeetingFeatureRequiredInfo>> = CopyOnWriteArrayList<TangCallback<MeetingFeatureRequiredInfo>>()
    /**
     * Unlike the lists above, these listeners get the bare JoinMode through setWirelessCast rather
     * than a BaseResp.
     */
    var mWirelessCastTypeCallbacks: CopyOnWriteArrayList<WirelessCastTypeCallback> = CopyOnWriteArrayList<WirelessCastTypeCallback>()

    var preferenceInterface: PreferenceInterface? = null

    var liveHostListener: LiveHostListener? = null

    /**
     * Backs updateUnMuteRole and the unMuteRole getter; while it is null, an update is dropped and
     * the getter reports false.
     */
    var unMuteRoleInterface: UnMuteRoleInterface? = null

    /**
     * 统计回调
     */
    @JvmStatic
    var statisCallback: StatisCallback? = null

    var featurePlugin: IQSFeaturePlugin? = null
    /**
     * Written by setCastCode; each call overwrites the previous code.
     */
    var castScreenCode: String? = null
    /**
     * Copied from MeetingReq.autoCast each time joinConference runs, before its JoinMode branch.
     */
    var isStartCast = false
    var exitMeetingStatus: MeetingStatus? = null
    /**
     * Read by isMinimized, where null counts as not minimized.
     */
    var meetingMinimizeStatus: MeetingMinimizeStatus? = null
    var openJoinerInvite = false
    val floatViewArea: Rect? = null
    var isUpIgnore = false
    var isEntering = false
    /**
     * Gates releaseConference, endConference, isSelfMaster, isSelfRealMaster and exitConference
     * when not forced; of these, only releaseConference sets it back to false.
     */
    var isConferenceCreated = false

    @JvmName("conferenceCreatedValue") fun isConferenceCreated(): Boolean = isConferenceCreated

    /**
     * Set back to false at the start of joinConference and joinConferenceWithLink.
     */
    var isQuitBefore = false
    var isJoinMeetingGroup = false
    /**
     * A single slot: the pos argument of the matching getter and setter is only logged, so every
     * position reads and writes this one value.
     */
    var shareFileData: ShareFileData? = null
    /**
     * Single slot like shareFileData, accessed through getSelectedShareFileData and
     * setSelectedShareFileData.
     */
    var selectedShareFileData: ShareFileData? = null

    // 分享的文档是否支持文档渲染的方式进行展示
    var isSupportShareDocumentRender = true

    // 分享的文档是否支持屏幕共享模式进行展示
    var isSupportShareScreen = true
    /**
     * Same clash as isConferenceCreated: the JVM getter of this property is isTestWpsDocWatch(),
     * so the function below is renamed for the JVM.
     */
    var isTestWpsDocWatch = false
    @JvmName("testWpsDocWatchValue") fun isTestWpsDocWatch(): Boolean = isTestWpsDocWatch
    var isTestWpsDocShare = false

    // 默认 inviteCall
    var invitationCall: IInvitationCall = IInviteSDKImpl()

    /** 入会结果回调 */
    var joinMeetingCallback: TangCallback<String>? = TangCallback<String> { resp -> notifyJoinResult(resp) }

    /**
     * 会议选项
     */
    private val meetingOptions = QSMeetingOptions()

    /**
     * 会议控制器
     */
    private val meetingController = QSMeetingController()

    /**
     * 入会模式
     */
    var joinMode: JoinMode = JoinMode.STANDARD

    /**
     * http网络通信版本选择(默认 RETROFIT_2_OKHTTP_3)
     */
    var httpMethodVersion: HttpMethodVersion = HttpMethodVersion.RETROFIT_2_OKHTTP_3

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
     * context, which Android otherwise rejects with an exception; MeetingReq must be Parcelable or
     * Serializable to fit this putExtra overload.
     */
    private fun jumpToReadyMeetingPage(context: Context, conferenceReq: MeetingReq) {
        val intent = Intent(context, ReadyMeetingActivity::class.java)
        intent.putExtra("ConferenceReq", conferenceReq)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Assigning intent.flags replaces all flags instead of adding one; on a new Intent the result
     * matches addFlags.
     */
    private fun jumpToScreenShareActivity(context: Context, conferenceReq: MeetingReq) {
        val intent = Intent(context, ScreenShareActivity::class.java)
        intent.putExtra("ConferenceReq", conferenceReq)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun getProductType(): ProductType {
        return productType
    }

    fun setProductType(type: ProductType) {
        productType = type
    }

    /** 会议状态监听 */
    fun addMeetingStatusListener(mCallback: TangCallback<MeetingStatus>?) {
        // A null callback or one already present, compared with equals, is ignored, so the same
        // instance is never stored twice and is called once per event.
        if (null != mCallback && !mMeetingStatusCallbacks.contains(mCallback)) mMeetingStatusCallbacks.add(mCallback)
    }

    fun removeMeetingStatusListener(mCallback: TangCallback<MeetingStatus>?) {
        // Removing null or a callback that was never added changes nothing.
        if (null != mCallback && mMeetingStatusCallbacks.contains(mCallback)) mMeetingStatusCallbacks.remove(mCallback)
    }

    fun addMeetingStatusInfoListener(mCallback: MeetingStatusInfoCallback?) {
        // Same null and duplicate guard as the status list, for listeners that also receive
        // conference and user ids.
        if (null != mCallback && !mMeetingStatusInfoCallbacks.contains(mCallback)) mMeetingStatusInfoCallbacks.add(mCallback)
    }

    fun removeMeetingStatusInfoListener(mCallback: MeetingStatusInfoCallback?) {
        if (null != mCallback && mMeetingStatusInfoCallbacks.contains(mCallback)) mMeetingStatusInfoCallbacks.remove(mCallback)
    }

    fun addMeetingStatusInfoV2Listener(mCallback: MeetingStatusInfoV2Callback?) {
        // The V2 callback adds a nullable thirdNTInfo argument after the same ids.
        if (null != mCallback && !mMeetingStatusInfoV2Callbacks.contains(mCallback)) mMeetingStatusInfoV2Callbacks.add(mCallback)
    }

    fun removeMeetingStatusInfoV2Listener(mCallback: MeetingStatusInfoV2Callback?) {
        if (null != mCallback && mMeetingStatusInfoV2Callbacks.contains(mCallback)) mMeetingStatusInfoV2Callbacks.remove(mCallback)
    }

    /**
     * 有线投屏能力变化回调
     */
    fun addWiredCastCapabilityListener(mCallback: TangCallback<Boolean>?) {
        // Registered listeners receive a BaseResp<Boolean> built by
        // notifyWiredCastCapabilityChanged.
        if (null != mCallback && !mWiredCastCapabilityCallbacks.contains(mCallback)) mWiredCastCapabilityCallbacks.add(mCallback)
    }

    /**
     * 取消有线投屏能力变化回调
     */
    fun removeWiredCastCapabilityListener(mCallback: TangCallback<Boolean>?) {
        if (null != mCallback && mWiredCastCapabilityCallbacks.contains(mCallback)) mWiredCastCapabilityCallbacks.remove(mCallback)
    }

    /**
     * 有线投屏状态变化回调
     */
    fun addWiredCastStatusListener(mCallback: TangCallback<WiredCastStatus>?) {
        // Registered listeners receive the STARTED or STOPPED value that
        // notifyWiredCastStatusChanged wraps in a BaseResp.
        if (null != mCallback && !mWiredCastStatusCallbacks.contains(mCallback)) mWiredCastStatusCallbacks.add(mCallback)
    }

    /**
     * 取消有线投屏状态变化回调
     */
    fun removeWiredCastStatusListener(mCallback: TangCallback<WiredCastStatus>?) {
        if (null != mCallback && mWiredCastStatusCallbacks.contains(mCallback)) mWiredCastStatusCallbacks.remove(mCallback)
    }

    /**
     * 会议内特性权限变化回调
     */
    fun addMeetingFeatureRequiredListener(mCallback: TangCallback<MeetingFeatureRequiredInfo>?) {
        // Listeners are invoked by notifyMeetingFeatureRequired with the affected JoinMode.
        if (null != mCallback && !mMeetingFeatureRequiredCallbacks.contains(mCallback)) mMeetingFeatureRequiredCallbacks.add(mCallback)
    }

    /**
     * 无线共享/白板共享权限变化回调
     */
    fun addWirelessCastTypeListener(mCallback: WirelessCastTypeCallback?) {
        // Listeners are invoked by notifyWirelessCastType with the current JoinMode.
        if (null != mCallback && !mWirelessCastTypeCallbacks.contains(mCallback)) mWirelessCastTypeCallbacks.add(mCallback)
    }

    /**
     * 取消无线共享/白板共享权限变化回调
     */
    fun removeWirelessCastTypeListener(mCallback: WirelessCastTypeCallback?) {
        if (null != mCallback && mWirelessCastTypeCallbacks.contains(mCallback)) mWirelessCastTypeCallbacks.remove(mCallback)
    }

    /**
     * 取消监听
     */
    fun removeMeetingFeatureRequiredListener(mCallback: TangCallback<MeetingFeatureRequiredInfo>?) {
        // Removes a feature-required listener; null or an absent entry is a no-op.
        if (null != mCallback && mMeetingFeatureRequiredCallbacks.contains(mCallback)) mMeetingFeatureRequiredCallbacks.remove(mCallback)
    }

    fun setMinimizeStatusListener(mCallback: TangCallback<MeetingMinimizeStatus>) {}

    fun setSurveyStateListener(mCallback: TangCallback<SurveyState>) {}

    fun setAudioWhoisActive(mCallback: TangCallback<String>?) {}

    /**
     * 获取sdk版本信息
     */
    fun getSdkVersion(): String {
        // Returns the constant compiled into SDKConfig, not a value read at runtime.
        return SDKConfig.SDK_VERSION
    }

    /**
     * 获取Tang版本信息
     */
    fun getTangSdkVersion(): String {
        // Reads the version from the TangService singleton, so its value comes from that library.
        return TangService.getInstance().tangSdkVersion
    }

    /**
     * 初始化环境接口
     *
     * @param env 环境选择
     */
    fun initEnvironment(env: Environment) {
        // Environment.ONLINE picks the first host of each pair and every other Environment value
        // picks the second; all three API fields are written in one call, so they always point at
        // the same environment, and === on an enum constant works like ==.
        API.uniformHostUrl =
            if (env === Environment.ONLINE) "https://uniform1.conference.example" else "https://uniformm.conference.example:443"
        API.uniformServerUrl =
            if (env === Environment.ONLINE) "https://oncloud-e-idc.conference.example" else "https://testcloudb.conference.example"
        API.meetServiceUrl =
            if (env === Environment.ONLINE) "https://meetservice.conference.example" else "https://meetservicem.conference.example:443"
    }

    /**
     * 配置自定义环境地址
     */
    fun setUniformDomain(hosts: ServiceHosts) {
        // Hands the custom host set straight to API.setServiceDomains instead of choosing from the
        // fixed pairs in initEnvironment.
        API.setServiceDomains(hosts)
    }

    /**
     * 初始化语言
     */
    fun initLanguage(context: Context?, language: Language?) {
        // A null language gives a null code through the safe call, and that null is what is passed
        // to saveLanguage.
        LanguageSettingUtil.getInstance(context).saveLanguage(language?.languageCode)
    }

    /**
     * 获取语言
     */
    fun getLanguage(context: Context?): Language {
        // Starts from AUTO and keeps it when the stored code matches no branch, which covers
        // "auto", null and unknown codes; matching is exact string equality, so a stored "es-MX"
        // yields SPANISH_MEXICO while "zh-tw" in lower case falls through to AUTO.
        var language = Language.AUTO
        val languageCode = LanguageSettingUtil.getInstance(context).loadLanguage()
        when (languageCode) {
            Language.CHINESE.languageCode -> { //中文 "zh"
                language = Language.CHINESE
            }
            Language.ENGLISH.languageCode -> { //英文
                language = Language.ENGLISH
            }
            Language.TRADITIONAL_CHINESE.languageCode -> { //中文，繁体 "zh-TW"
                language = Language.TRADITIONAL_CHINESE
            }
            Language.JAPANESE.languageCode -> { //日文
                language = Language.JAPANESE
            }
            Language.SPANISH_MEXICO.languageCode -> { //西班牙文(墨西哥) "es-MX"
                language = Language.SPANISH_MEXICO
            }
            Language.SPANISH_SPAIN.languageCode -> { //西班牙文(西班牙) "es-ES"
                language = Language.SPANISH_SPAIN
            }
            Language.GERMAN.languageCode -> { //德文
                language = Language.GERMAN
            }
            Language.PORTUGUESE.languageCode -> { //葡萄牙文 "pt-BR"
                language = Language.PORTUGUESE
            }
            Language.PORTUGUESE_PORTUGAL.languageCode -> { //葡萄牙文(葡萄牙) "pt-PT"
                language = Language.PORTUGUESE_PORTUGAL
            }
            Language.THAI.languageCode -> { //泰语
                language = Language.THAI
            }
            Language.ARABIC.languageCode -> { //阿拉伯语 "ar-SA"
                language = Language.ARABIC
            }
            Language.INDONESIAN.languageCode -> { //印尼语 "in-ID"
                language = Language.INDONESIAN
            }
            Language.FRENCH.languageCode -> { //法语(法国) "fr-FR"
                language = Language.FRENCH
            }
            Language.POLISH.languageCode -> { //波兰语 "pl-PL"
                language = Language.POLISH
            }
            Language.RUSSIAN.languageCode -> { //俄语(俄罗斯) "ru-RU"
                language = Language.RUSSIAN
            }
            Language.VIETNAMESE.languageCode -> { //越南语 "vi-VN"
                language = Language.VIETNAMESE
            }
            Language.KOREAN.languageCode -> { //韩语
                language = Language.KOREAN
            }
            Language.MALAY.languageCode -> { //马来语 "ms-MY"
                language = Language.MALAY
            }
        }
        return language
    }

    /**
     * 枚举定义
     * 语言
     */
    enum class Language(val languageCode: String) {
        /**
         * Each code is compared literally in getLanguage, so some entries use a bare language code
         * and others a language-region tag, and a changed code here changes which stored value
         * maps back to the entry.
         */
        CHINESE("zh"),  //中文
        TRADITIONAL_CHINESE("zh-TW"),  //中文，繁体
        ENGLISH("en"),  //英文
        JAPANESE("ja"),  //日文
        SPANISH_MEXICO("es-MX"),  //西班牙文(墨西哥)
        SPANISH_SPAIN("es-ES"),  //西班牙文(西班牙)
        GERMAN("de"),  //德文
        PORTUGUESE("pt-BR"),  //葡萄牙文
        PORTUGUESE_PORTUGAL("pt-PT"),  //葡萄牙文(葡萄牙)
        THAI("th"),  //泰语
        ARABIC("ar-SA"),  //阿拉伯语
        INDONESIAN("in-ID"),  //印尼语
        FRENCH("fr-FR"),  //法语(法国)
        POLISH("pl-PL"),  //波兰语
        RUSSIAN("ru-RU"),  //俄语(俄罗斯)
        VIETNAMESE("vi-VN"),  //越南语
        KOREAN("ko-KR"),  //韩语
        MALAY("ms-MY"),  //马来语
        AUTO("auto"),  //自动
    }

    /**
     * 枚举定义
     * 入会模式
     */
    enum class JoinMode(val value: Int, val description: String) {
        /**
         * 标准入会
         */
        STANDARD(0, "标准入会"),

        /**
         * 选择投屏类型入会
         */
        CAST_TYPE(1, "选择投屏类型入会"),

        /**
         * 入会观看无线共享桌面
         */
        VIEW_WIRELESS_DESKTOP_SHARING(2, "观看无线共享桌面"),

        /**
         * 入会观看共享白板
         */
        VIEW_WHITEBOARD_SHARING(3, "观看共享白板"),

        /**
         * 入会开启有线共享桌面
         */
        START_WIRED_DESKTOP_SHARING(4, "开启有线共享桌面"),

        /**
         * 入会开启共享白板
         */
        START_WHITEBOARD_SHARING(5, "开启共享白板"),

        /**
         * 入会转到共享白板页
         */
        CAST_TYPE_WHITEBOARD(6, "入会开启共享白板"),

        /**
         * 入会转到共享屏幕页
         */
        CAST_TYPE_SHARING_SCREEN(7, "入会开启共享屏幕"),

        /**
         * 入会转到共享云文档页
         */
        CAST_TYPE_CLOUD_DOC(8, "入会开启共享云文档"),

        /**
         * 语音通话模式
         */
        VOICE_CALL(9, "语音通话模式");

        /**
         * Turns the Int carried in requests back into a JoinMode.
         */
        companion object {

            /**
             * 根据 value 获取 JoinMode
             */
            fun fromValue(value: Int?): JoinMode {
                // Scans the constants in order and returns the first whose value matches: 4 gives
                // START_WIRED_DESKTOP_SHARING, while null or an unmatched number such as 42 gives
                // STANDARD.
                for (mode in values()) {
                    if (value != null && mode.value == value) {
                        return mode
                    }
                }
                // 默认返回 STANDARD
                return STANDARD
            }
        }
    }

    /**
     * isMinimized counts both MIN and RESUMING as minimized.
     */
    enum class MeetingMinimizeStatus(val status: Int) {
        NORMAL(0), MIN(1), RESUMING(2);
    }

    /**
     * 会议中的特性被关闭后的权限信息类
     * @property joinMode 入会模式，取值详见 [JoinMode]
     */
    data class MeetingFeatureRequiredInfo(val joinMode: JoinMode)

    /**
     * 无线共享类型信息类
     * @property joinMode 取值详见 [JoinMode]
     */
    data class WirelessCastType(val joinMode: JoinMode)

    /**
     * 枚举定义
     * 会议状态
     */
    enum class MeetingStatus(val status: Int) {
        /**
         * Each status has a fixed Int code from 0 to 9.
         */
        END(0),  //结束会议
        LEAVE(1),  //离开会议
        OFFLINE(2),  //离线
        HOST_END_MEETING(3),  //主持人结束会议
        RE_ONLINE(4),  //重新上线
        RE_JOIN(5),  //重新加入会议
        RE_JOIN_CANCEL(6),  //取消重新加入
        ENTER_SUCCESS(7),  //会议成功入会
        SHOW_PREVIEW(8),  //显示预览
        STOP_CAST(9);  //停止投屏
    }

    enum class WiredCastStatus { STARTED, STOPPED }

    /**
     * Implemented by listeners in mWirelessCastTypeCallbacks and called from
     * notifyWirelessCastType.
     */
    interface WirelessCastTypeCallback {
        fun setWirelessCast(joinMode: JoinMode)
    }

    /**
     * Implementations are stored through addMeetingStatusInfoListener.
     */
    interface MeetingStatusInfoCallback {
        fun onMeetingStatusChanged(meetingStatus: MeetingStatus, tempConfId: String, tempUserId: String)
    }

    /**
     * Implementations are stored through addMeetingStatusInfoV2Listener.
     */
    interface MeetingStatusInfoV2Callback {
        fun onMeetingStatusChanged(meetingStatus: MeetingStatus, tempConfId: String, tempUserId: String, thirdNTInfo: String?)
    }

    enum class QSTheme {
        /**
         * 普通主题
         */
        NORMAL,

        /**
         * 夜间主题
         */
        NIGHT
    }

    /**
     * 邀请类型
     */
    enum class InvitationType(val status: Int) {
        /**
         * 无
         */
        NONE(0),

        /**
         * 关联通讯录
         */
        GNET_ADDRESS_BOOK(1),

        /**
         * 拨打
         */
        CALL(2);
    }

    /**
     * 释放会议
     */
    fun releaseConference() {
        // Runs the full teardown only while a conference is marked created: hide the float view,
        // stop the device preview, release VoiceInspire, ConfigService and ServiceManager, quit
        // the meeting, release TangService, then clear the flag.
        if (isConferenceCreated) {
            // ServiceManager is an object; the local name only shortens the lookups below.
            val serviceManager = ServiceManager
            run {
                // Ensures a FloatViewService sits in serviceMap before the cast below; with clz
                // fixed to FloatViewService, the ServiceFactory.createAndRegister branch is the
                // one taken when the map has no entry.
                val clz: Class<*> = FloatViewService::class.java
                // 服务未注册时先创建并注册
                if (serviceManager.serviceMap[clz] == null) {
                    // When taken, this branch stores one user service under the UserService key
                    // and also under RoomUserService, so both keys resolve to the same object; the
                    // stream branch does the same for StreamService and RoomStreamService.
                    if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${serviceManager.userServiceClz}", serviceManager
                        ) as UserService
                        UserServiceRegistry.registerUserService(serviceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${serviceManager.streamServiceClz}", serviceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(serviceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    } else ServiceFactory.createAndRegister(
                        clz,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        FloatViewService::class.java
                    )
                }
                (serviceManager.serviceMap[clz] as FloatViewService).hideFloatView()
            }
            // Same create-if-missing lookup for DeviceService, whose preview is stopped before the
            // services are released.
            run {
                val clz: Class<*> = DeviceService::class.java
                // 服务未注册时先创建并注册
                if (serviceManager.serviceMap[clz] == null) {
                    if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${serviceManager.userServiceClz}", serviceManager
                        ) as UserService
                        UserServiceRegistry.registerUserService(serviceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${serviceManager.streamServiceClz}", serviceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(serviceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    } else ServiceFactory.createAndRegister(
                        clz,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        DeviceService::class.java
                    )
                }
                (serviceManager.serviceMap[clz] as DeviceService).stopPreView()
            }
            // Runs only after the float view and device calls above, because
            // serviceManager.release() follows and those calls go through serviceMap.
            VoiceInspire.release()
            ConfigService.release()
            serviceManager.release()
            // The manager is taken from TangService before TangService.getInstance().release()
            // runs, so quit acts on the meeting of the instance being released.
            val meetingManager = TangService.getInstance().meetingManager
            meetingManager.quit()
            TangService.getInstance().release()
            // Cleared last, so a second call finds the flag false and skips the whole block.
            isConferenceCreated = false
        }
    }

    /**
     * 设置 log 写入路径
     */
    fun setLogPath(context: Context, logPath: String) {
        // Only logPath is forwarded to TangSdkApp.
        TangSdkApp.setLogPath(logPath)
    }

    /**
     * 设置log配置
     *
     * logPath: log存储路径
     * logFileLimitSize: 单个文件的最大大小限制
     * logFileLimitFolderSize: 整个文件夹的最大大小限制
     * logEncryption: 是否加密
     */
    fun setLogConfig(logPath: String?, logFileLimitSize: Int?, logFileLimitFolderSize: Int?, logEncryption: Boolean?) {
        // Each nullable setting is passed to TangSdkApp as given.
        TangSdkApp.setLogConfig(logPath, logFileLimitSize, logFileLimitFolderSize, logEncryption)
    }

    /**
     * sdk 入会接口，根据 conferenceReq 进入会议需要的参数来决定进入会议。
     *
     * @param context       上下文
     * @param conferenceReq 入会请求信息
     */
    fun joinConference(context: Context, conferenceReq: MeetingReq, mCallback: TangCallback<String>) {
        // The shared flags are written before the JoinMode branch, so they reflect this request
        // even when CAST_TYPE returns early.
        isQuitBefore = false
        isStartCast = conferenceReq.autoCast
        joinMode = conferenceReq.joinMode
        // Any accountCas the caller set is replaced by Domain.cas, and this happens before
        // logging, so the JSON shows the value that is sent on.
        conferenceReq.accountCas = Domain.cas
        LogUtil.i(TAG, "joinConference::conferenceReq==" + GsonUtils.toJson(conferenceReq))
        when (conferenceReq.joinMode) {
            // This path returns before initMeeting and registerJoinCallback, so mCallback is not
            // put in mJoinMeetingCallbacks and notifyJoinResult does not reach it.
            JoinMode.CAST_TYPE -> {
                jumpToScreenShareActivity(context, conferenceReq)
                return
            }
            JoinMode.VOICE_CALL -> {
                // Voice-call mode changes the caller's own MeetingReq: video, preview, chat,
                // invite and attendee button are turned off and isJumpJoin is turned on before the
                // activity gets the request.
                conferenceReq.isShowVideo = false
                conferenceReq.isShowPreview = false
                conferenceReq.isJumpJoin = true
                conferenceReq.isShowChat = false
                conferenceReq.isShowInvite = false
                conferenceReq.isShowAttendeeBtn = false
            }
            else -> {}
        }

        // When the module returns null, the safe call skips initMeeting and joining continues.
        val customerService = TangSdkApp.modules.customerService()
        customerService?.initMeeting()

        // Registered before the activity starts, so the callback is already in the list by the
        // time the launched page can run.
        registerJoinCallback(mCallback)
        jumpToReadyMeetingPage(context, conferenceReq)
    }

    /**
     * 通过邀请入会
     *
     * @param context       上下文
     * @param isHost        是否为主持人
     * @param conferenceReq 入会请求信息
     */
    fun joinConferenceByInvite(context: Context, isHost: Boolean, conferenceReq: MeetingReq, mCallback: TangCallback<String>) {
        // Unlike joinConference, this path leaves isQuitBefore, isStartCast, joinMode and
        // accountCas as they are and adds an isHost extra for ReadyFromInviteActivity.
        val customerService = TangSdkApp.modules.customerService()
        customerService?.initMeeting()

        registerJoinCallback(mCallback)
        val intent = Intent(context, ReadyFromInviteActivity::class.java)
        intent.putExtra("ConferenceReq", conferenceReq)
        intent.putExtra("isHost", isHost)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * sdk 入会接口，根据 conferenceReq 进入会议需要的参数来决定进入会议。
     *
     * @param context       上下文
     * @param conferenceReq 入会请求信息
     */
    fun joinConferenceByUUID(context: Context, conferenceReq: MeetingReq, mCallback: TangCallback<String>) {
        // Logs the uuid and then takes the standard joinConference path without change.
        LogUtil.i(TAG, "joinConferenceByUUID: uuid=${conferenceReq.uuid}")
        joinConference(context, conferenceReq, mCallback)
    }

    /**
     * 第三方入会接口
     *
     * @param context       上下文
     * @param conferenceReq 入会请求信息
     */
    fun joinConferenceWithThird(context: Context, conferenceReq: MeetingReq, mCallback: TangCallback<String>) {
        // The request is marked as third-party, then launched like the standard path but without
        // the JoinMode switch or the shared-state writes.
        conferenceReq.isFromThird = true

        val customerService = TangSdkApp.modules.customerService()
        customerService?.initMeeting()

        registerJoinCallback(mCallback)
        val intent = Intent(context, ReadyMeetingActivity::class.java)
        intent.putExtra("ConferenceReq", conferenceReq)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 根据link进行入会操作
     */
    @Deprecated("链接入会适配的链接太少，joinConference 适配了全部的 url")
    fun joinConferenceWithLink(context: Context, conferenceReq: MeetingReq, mCallback: TangCallback<String>) {
        // The cast throws ClassCastException when context is not an Activity; the whole flow runs
        // only when conferenceReq.link is non-null, so with a null link mCallback is never called.
        isQuitBefore = false
        val activity = context as Activity
        conferenceReq.link?.let { link ->
            LinkCodeManager.getPcode(link,
                complete = { confData ->
                    conferenceReq.pcode = confData.pcode
                    if (confData.verifyData?.userId != "0" && confData.verifyData?.userId != null) {
                        // A verified userId other than "0" or null must equal a non-empty request
                        // userId exactly, with case counting; for a verified "123", a request
                        // "123" joins, "124" fails, and a null or empty one takes "123".
                        if (conferenceReq.userId?.isNotEmpty() == true) {
                            if (!conferenceReq.userId!!.equals(confData.verifyData?.userId, ignoreCase = false)) {
                                // 入会信息校验失败
                                MainScope().launch {
                                    // Results are posted through MainScope so mCallback always
                                    // runs on the main dispatcher, whatever thread getPcode uses.
                                    mCallback.onCallback(BaseResp<String>().apply { setReturn(ErrorCode.CHECK_USERIFO_FAILED.code) })
                                }
                                // Leaves only the complete lambda, so joinConference below is not
                                // reached for a mismatch.
                                return@getPcode
                            }
                        } else {
                            conferenceReq.userId = confData.verifyData?.userId
                        }
                    }

                    MainScope().launch {
                        // joinConference starts an activity and registers mCallback, which then
                        // gets the normal join result.
                        joinConference(context, conferenceReq, mCallback)
                    }

                }, fail = { code, message ->
                    MainScope().launch {
                        val baseResp = BaseResp<String>()
                        // The failure code and message from getPcode are passed to the caller
                        // unchanged.
                        baseResp.setReturn(code, message)
                        mCallback.onCallback(baseResp)
                    }
                },
                context = activity
            ) { throwable ->
                MainScope().launch {
                    val baseResp = BaseResp<String>()
                    // Thrown errors are reported with ErrorCode.EXCEPTION and a tip text that
                    // ExceptionUtil builds from the throwable for this activity.
                    baseResp.setReturn(ErrorCode.EXCEPTION.code, ExceptionUtil.handle(throwable).getErrorTip(activity))
                    mCallback.onCallback(baseResp)
                }
            }
        }
    }


    /**
     * 不显示任何界面入会
     *
     * @param conferenceReq : 入会参数
     * @param callback : 进入会议之后的回调
     */
    fun joinConferenceWithoutView(
        conferenceReq: MeetingReq,
        callback: JoinConferenceCallback?
    ) {
        // 这里直接对 ConfigService 进行参数赋值
        ConfigService.meetingReq = conferenceReq
        // The request is stored in ConfigService first so JoinConferenceService can read it; no
        // page starts, and the callback goes straight to that service instead of
        // mJoinMeetingCallbacks.
        JoinConferenceService.joinConference(conferenceReq, callback)
    }


    /**
     * 初始化会议并设置视频池布局
     *
     * @param container 视频池的布局容器
     */
    fun setUpPoolView(container: ConstraintLayout) {
        // Uses the same create-if-missing lookup, here for ConferenceService, so the cast below
        // finds an entry.
        val serviceManager = ServiceManager
        val clz: Class<*> = ConferenceService::class.java
        // 服务未注册时先创建并注册
        if (serviceManager.serviceMap[clz] == null) {
            if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                val service = UserServiceFactory.newUserService(
                    "ServiceManager", "user clz: ${serviceManager.userServiceClz}", serviceManager
                ) as UserService
                UserServiceRegistry.registerUserService(serviceManager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager", "stream clz: ${serviceManager.streamServiceClz}", serviceManager
                ) as StreamService
                StreamServiceRegistry.registerStreamService(serviceManager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            } else ServiceFactory.createAndRegister(
                clz,
                "newInstance(...)",
                serviceManager.serviceMap,
                ConferenceService::class.java
            )
        }
        (serviceManager.serviceMap[clz] as ConferenceService).let {
            // initMeeting runs before the live pool is attached to the container.
            it.initMeeting()
            it.setUpLivePool(container)
        }
    }

    /**
     * Returns the one controller instance this object holds for the life of the process.
     */
    fun meetingController(): QSMeetingController {
        return meetingController
    }

    /**
     * Returns the one options instance this object holds for the life of the process.
     */
    fun meetingOptions(): QSMeetingOptions {
        return meetingOptions
    }

    /**
     * @param callback 入会回调
     */
    fun registerJoinCallback(callback: TangCallback<String>) {
        // A callback already present is not added twice, so it gets each join result once.
        if (!mJoinMeetingCallbacks.contains(callback)) mJoinMeetingCallbacks.add(callback)
    }

    /**
     * 重新入会
     */
    fun reJoinConference() {}

    /**
     * 退出会议
     *
     * @param force 为 true 时不论会议是否已创建都执行退出
     */
    fun exitConference(force: Boolean = false) {
        // force skips the isConferenceCreated check; unlike releaseConference, this path leaves
        // ServiceManager, TangService and the flag untouched.
        if (force || isConferenceCreated) {
            val serviceManager = ServiceManager
            run {
                val clz: Class<*> = FloatViewService::class.java
                // 服务未注册时先创建并注册
                if (serviceManager.serviceMap[clz] == null) {
                    if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${serviceManager.userServiceClz}", serviceManager
                        ) as UserService
                        UserServiceRegistry.registerUserService(serviceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${serviceManager.streamServiceClz}", serviceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(serviceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    } else ServiceFactory.createAndRegister(
                        clz,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        FloatViewService::class.java
                    )
                }
                (serviceManager.serviceMap[clz] as FloatViewService).hideFloatView()
            }
            val meetingManager = TangService.getInstance().meetingManager
            // quit runs only when a meeting manager exists and its id() is above zero.
            if (meetingManager != null && meetingManager.id() > 0L) {
                val currentMeetingManager = TangService.getInstance().meetingManager
                currentMeetingManager?.quit()
            }
            // These releases run whether or not quit was called.
            VoiceInspire.release()
            ConfigService.release()
        }
    }

    /**
     * 取消入会
     */
    fun cancelEnterMeeting() {}

    /**
     * 手动终止会议
     */
    fun endConference() {
        // Calls terminate instead of quit, hides the float view first and leaves
        // isConferenceCreated as it is.
        if (isConferenceCreated) {
            val serviceManager = ServiceManager
            run {
                val clz: Class<*> = FloatViewService::class.java
                // 服务未注册时先创建并注册
                if (serviceManager.serviceMap[clz] == null) {
                    if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${serviceManager.userServiceClz}", serviceManager
                        ) as UserService
                        UserServiceRegistry.registerUserService(serviceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${serviceManager.streamServiceClz}", serviceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(serviceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    } else ServiceFactory.createAndRegister(
                        clz,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        FloatViewService::class.java
                    )
                }
                (serviceManager.serviceMap[clz] as FloatViewService).hideFloatView()
            }
            val meetingManager = TangService.getInstance().meetingManager
            meetingManager?.terminate()
            VoiceInspire.release()
            ConfigService.release()
        }
    }

    /**
     * 拉起会议页面
     */
    fun maximize(context: Context?) {}

    /**
     * 缩小会议界面
     */
    fun minimize(context: Context?) {}

    /**
     * 是否是会议中的主持人
     */
    fun isSelfMaster(): Boolean {
        // Returns false before a conference is created without asking ConfigService.
        return if (isConferenceCreated) {
            ConfigService.isSelfMaster()
        } else false
    }

    /**
     * 是否是会议中的真实主持人
     */
    fun isSelfRealMaster(): Boolean {
        return if (isConferenceCreated) {
            // Requires a loaded cmdline whose puid is not "0" and equals huid; with puid "88" and
            // huid "88" the result is true, while puid "0" gives false.
            ConfigService.cmdline != null && "0" != ConfigService.cmdline?.puid
                    && ConfigService.cmdline?.huid == ConfigService.cmdline?.puid
        } else false
    }

    /**
     * 是否处于会议缩小状态
     */
    fun isMinimized(): Boolean {
        // Null and NORMAL both give false.
        return (meetingMinimizeStatus == MeetingMinimizeStatus.MIN ||
                meetingMinimizeStatus == MeetingMinimizeStatus.RESUMING)
    }

    /**
     * 入会通知
     */
    fun notifyJoinResult(resp: BaseResp<String>?) {
        // Every stored callback receives the same resp, null included, on the calling thread.
        for (callback in mJoinMeetingCallbacks) {
            callback.onCallback(resp)
        }
        // 错误码 15008 时保留已注册的回调
        if (resp == null || resp.errorCode != 15008) {
            // A null resp or any errorCode other than 15008 empties the list, so a later join
            // needs to register its callback again.
            mJoinMeetingCallbacks.clear()
        }
    }

    /**
     * 有线投屏能力变化通知
     */
    internal fun notifyWiredCastCapabilityChanged(canCast: Boolean) {
        val resp = BaseResp<Boolean>()
        // Built once with success true, code 0 and an empty message, and shared by every listener.
        resp.setReturn(true, 0, "", canCast)
        for (callback in mWiredCastCapabilityCallbacks) {
            callback.onCallback(resp)
        }
    }

    /**
     * 有线投屏状态变化通知
     */
    internal fun notifyWiredCastStatusChanged(status: WiredCastStatus) {
        val resp = BaseResp<WiredCastStatus>()
        // Same success envelope as the capability event, carrying the STARTED or STOPPED value.
        resp.setReturn(true, 0, "", status)
        for (callback in mWiredCastStatusCallbacks) {
            callback.onCallback(resp)
        }
    }

    /**
     * 会议内特性权限变化通知
     */
    internal fun notifyMeetingFeatureRequired(requiredInfo: MeetingFeatureRequiredInfo) {
        val resp = BaseResp<MeetingFeatureRequiredInfo>()
        // The JoinMode info is wrapped the same way and shared across listeners.
        resp.setReturn(true, 0, "", requiredInfo)
        for (callback in mMeetingFeatureRequiredCallbacks) {
            callback.onCallback(resp)
        }
    }

    /**
     * 通知当前入会模式(无线共享 / 白板共享)
     * [joinMode] 当前入会模式
     */
    internal fun notifyWirelessCastType(joinMode: JoinMode) {
        // Listeners get the bare JoinMode, without a BaseResp.
        for (callback in mWirelessCastTypeCallbacks) {
            callback.setWirelessCast(joinMode)
        }
    }

    /**
     * 注册 ucas 字段变化监听
     */
    fun registUcasListener() {}

    /**
     * 接收到UCAS消息后，需要通过此接口通知到sdk。
     *
     * @param msgType    消息类型
     * @param jsonContent 消息内容
     */
    fun onReceiveUcasMsg(msgType: Int, jsonContent: String?) {}

    /**
     * 取消 ucas 变化监听
     */
    fun unregistUcasListener(listener: UcasListener?) {}

    fun setPreferenceValue(key: String?, value: Any?) {}

    /**
     * 获取音频采样率
     */
    val audioSamplingFreq: Int
        get() = 0

    /**
     * 开始采集音频数据
     */
    fun startCaptureAudioData(): Int {
        return 0
    }

    /**
     * 获取录制的音频数据
     */
    fun getRecordAudioData(data: ShortArray?): Int {
        return 0
    }

    /**
     * 停止采集音频数据
     */
    fun stopCaptureAudioData(): Int {
        return 0
    }

    /**
     * 获取播放的音频数据
     */
    fun getPlaybackAudioData(data: ShortArray?): Int {
        return 0
    }

    /**
     * 上传日志
     */
    fun uploadLogs(req: LogSubmitReq?, desc: String?, mCallback: TangCallback<String>?) {}

    /**
     * 更新解除静音角色
     * @param newValue 角色值
     */
    fun updateUnMuteRole(newValue: Boolean) {
        // Does nothing while unMuteRoleInterface is null.
        unMuteRoleInterface?.updateValue(newValue)
    }

    /**
     * 获取解除静音角色
     */
    val unMuteRole: Boolean
        get() = unMuteRoleInterface?.value ?: false

    /**
     * 开始有线投屏
     *
     */
    fun startWiredCast(callback: TangCallback<Boolean>?) {
    }

    /**
     * 停止有线投屏
     *
     */
    fun stopWiredCast(callback: TangCallback<Boolean>?) {
    }

    /**
     * 获取当前会中的有线投屏状态
     *
     * @return 有线投屏状态
     */
    fun getWiredCastStatus(): WiredCastStatus {
        return WiredCastStatus.STOPPED
    }

    /**
     * 当前会中是否有硬件参会
     *
     * @return 是否有硬件参会
     */
    fun isJoinHardware(): Boolean {
        return false
    }

    /**
     * 当前设备是否可以有线投屏
     *
     * @return 是否可以有线投屏
     */
    fun canWiredCast(): Boolean {
        return false
    }

    /**
     * 设置投屏/快速共享码
     */
    fun setCastCode(code: String) {
        // Writes the shared castScreenCode field that the object exposes.
        castScreenCode = code
    }

    /**
     * 创建新的日志文件
     */
    fun createNewLogFile() {}

    /**
     * 获取当前会议信息
     */
    fun getCurrentMeetingInfo(): MeetingInfoResp? {
        // Null while ConfigService has no meeting info.
        return ConfigService.meetingInfo
    }

    /**
     * 当前设备序列号
     */
    fun getCurrentSerailNumber(): String {
        return "To be realized"
    }

    /**
     * 对外侧暴露的 meetingSettings
     */
    fun getMeetingSettings(): String? {
        // Returns ConfigService's stored settings string, which may be null.
        return ConfigService.meetingSettings
    }

    /**
     * 设置悬浮窗移动区域
     */
    fun setFloatViewMoveArea(rect: Rect?): Boolean {
        return false
    }

    /**
     * 获取选中的FileData
     */
    fun getSelectedShareFileData(pos: Int): ShareFileData? {
        // pos appears only in the log; any pos returns the same stored value.
        LogUtil.i(TAG, "getShareFileData::pos==" + pos)
        return selectedShareFileData
    }

    /**
     * 获取FileData
     */
    fun getShareFileData(pos: Int): ShareFileData? {
        // Both pos and the current value are logged before the single slot is returned.
        LogUtil.i(TAG, "getShareFileData::pos==" + pos + ";shareFileData==" + shareFileData)
        return shareFileData
    }

    /**
     * 设置FileData
     *
     */
    fun setShareFileData(pos: Int, file: ShareFileData?) {
        // Overwrites the single slot for every pos; null clears it.
        LogUtil.i(TAG, "setShareFileData::pos==" + pos + ";ShareFileData==" + file)
        shareFileData = file
    }

    /**
     * 设置选中的FileData
     *
     */
    fun setSelectedShareFileData(pos: Int, file: ShareFileData?) {
        // Overwrites the selected slot for every pos; null clears it.
        LogUtil.i(TAG, "setSelectedShareFileData::pos==" + pos + ";ShareFileData==" + file)
        selectedShareFileData = file
    }

}
