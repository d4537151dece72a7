/*
 * Turns AI speech transcription and translation messages into subtitle items, and passes the
 * user's subtitle settings to the SDK assistant manager. Incoming messages flow through
 * subtitleListener, which filters them and parses the JSON. Each kept message either updates that
 * user's open item in tmpMap or appends a new item to historyList, and registered callbacks are
 * then notified. Settings such as source and target language, listen type, stereo scaling and
 * content type are persisted in DataStore. startSubtitle re-applies the stored settings before
 * opening the translation, and release undoes the registrations that init made when an assistant
 * manager existed.
 */
package com.cydelix.service

import androidx.annotation.StringRes
import com.sellelor.common.domain.Domain
import com.sellelor.common.domain.DomainKey
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.components.QsToast
import com.cydelix.meeting.aisubtitle.AISubtitleTextData
import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.meeting.subtitle.SubtitleLanguageData
import com.cydelix.messenger.AISubtitleMessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.sdk.callback.AssistantCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IAISubtitleService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A single instance owns both the subtitle state and the setting writes. Fields declared after
 * init in the source are still initialised before init runs only if they appear earlier, so init
 * relies on the callback objects and maps declared above it.
 */
class AISubtitleService : IAISubtitleService() {

    /**
     * AI实时语音转写是否开启
     */
    private var isSubtitleOn = false

    /**
     * AI实时语音转写是否翻译
     */
    private var isTranslateOn = false

    /**
     * Obtained on first access from TangService. init, initSDK, the getters and
     * setStereoSoundValue check it for null before use, and the other setters call it directly.
     */
    private val assistantManager by lazy { TangService.getInstance().assistantMgr }


    //AI字幕翻译异常错误检测
    private var subtitleAutoErrorCheckMaxTimes: Int //翻译异常错误检测最大次数
    /**
     * Reset to 0 by setTargetLang, startSubtitle and stopSubtitle.
     */
    private var subtitleAutoErrorTimes: Int //翻译异常错误检测次数
    private var subtitleAutoErrorCheckInterval: Int //翻译异常错误检测间隔
    private var subtitleAutoErrorCheckEpoch: Int //翻译异常错误检测周期
    /**
     * Time in seconds of the last auto-error notification, compared against
     * System.currentTimeMillis() / 1000 in checkSubtitleAutoStatus; 0 means no notification in the
     * current epoch.
     */
    private var popTime = 0L
    /**
     * Number of auto-error notifications raised in the current epoch; it scales the required gap
     * before the next one.
     */
    private var count = 0

    /**
     * 字幕音频相关设置
     */
    var lastAIAudioType = AISubtitleAudioListenType.ONLY_AI
    /**
     * The property already produces JVM methods named getLastAIAudioType and setLastAIAudioType,
     * so these explicit functions need distinct JVM names to avoid a platform declaration clash.
     */
    @JvmName("lastAIAudioTypeValue") fun getLastAIAudioType() = lastAIAudioType
    @JvmName("lastAIAudioTypeAssign") fun setLastAIAudioType(type: AISubtitleAudioListenType) { lastAIAudioType = type }

    private val gson by lazy {
        Gson()
    }

    /**
     * 会议服务 用户服务
     * 未注册时按类型创建并注册服务
     */
    private val meetingService by lazy {
        // serviceClass is fixed to MeetingService, so the generic ServiceFactory path is the one
        // taken when nothing is registered. The final cast expects that call to have put a
        // MeetingService into serviceMap under this class.
        val manager = ServiceManager
        val serviceClass: Class<*> = MeetingService::class.java
        if (manager.serviceMap[serviceClass] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.create(serviceClass, "newInstance(...)", manager.serviceMap, serviceClass)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[serviceClass] as MeetingService
    }
    private val userService by lazy {
        val manager = ServiceManager
        // serviceClass is UserService, so a missing entry is created through UserServiceFactory.
        // The new service is stored under both UserService and RoomUserService, so both keys
        // resolve to the same instance.
        val serviceClass: Class<*> = UserService::class.java
        if (manager.serviceMap[serviceClass] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.create(serviceClass, "newInstance(...)", manager.serviceMap, serviceClass)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[serviceClass] as UserService
    }

    /**
     * 语言列表
     */
    private val languageFullData = mutableMapOf<String, SubtitleLanguageData>()

    /**
     * 当前字幕状态
     */
    private val tmpMap = hashMapOf<Long, SubtitleData>()
    /**
     * Every subtitle item kept since creation, in arrival order. stopSubtitle and setTargetLang do
     * not clear it, and getHistorySubtitle and the history callback hand out this list itself.
     */
    private val historyList = mutableListOf<SubtitleData>()

    interface AISubtitleServiceCallBack {
        /**
         * 字幕启用状态回调
         */
        fun onSubtitleChanged(enable: Boolean)

        /**
         * 字幕类型变化回调
         */
        fun onSubtitleContentTypeChanged(type: AISubtitleContentType)

        /**
         * 字幕内容更新，显示用
         */
        fun onSubtitleShowUpdate(list: List<SubtitleData>)

        /**
         * 字幕内容更新，历史聊天用
         */
        fun onSubtitleHistoryListUpdate(list: MutableList<SubtitleData>)

        /**
         * 翻译语言变化
         */
        fun onTranslateLangChanged(lang: String)

        /**
         * 音频收听变化回调
         */
        fun onSubtitleAudioListenTypeChanged(type: AISubtitleAudioListenType)
        fun onSubtitleAudioTimbreChanged(type: AISubtitleAudioTimbre)

        /**
         * 字幕异常状态
         */
        fun onSubtitleAutoError(langCode: String)

        /**
         * 字幕开启状态变化
         */
        fun onSubtitleEnable(enable: Boolean)
    }

    /**
     * Copy-on-write lets callbacks add or remove themselves while a forEach notification is
     * running, without a ConcurrentModificationException; add and remove first check contains, so
     * each callback is held at most once.
     */
    private val subtitleServiceCallBackList = CopyOnWriteArrayList<AISubtitleServiceCallBack>()

    private val meetingServiceCallBack = object : MeetingServiceCallBack {

        // Maps the meeting's integer TTS value to a timbre; values matching no enum entry are
        // ignored, so no callback fires.
        override fun onAISubtitleTTSChanged(typeValue: Int) {
            val type = AISubtitleAudioTimbre.values().firstOrNull {
                it.value == typeValue
            }
            if (type != null) {
                subtitleServiceCallBackList.forEach {
                    it.onSubtitleAudioTimbreChanged(type)
                }
            }
        }
    }

    private val configCallback = object : ConfigService.ConfigSyncCallBack {
        override fun onSubtitlesChanged(enable: Boolean) {}
    }

    private val assistantCallBack = object : AssistantCallBack() {
        override fun onCloseAITranslationResult(errorCode: Long) {
            super.onCloseAITranslationResult(errorCode)
            LogUtil.e(TAG, "onCloseAITranslationResult : $errorCode")
        }

        override fun onOpenAITranslationResult(errorCode: Long) {
            super.onOpenAITranslationResult(errorCode)
            LogUtil.e(TAG, "onOpenAITranslationResult : $errorCode")
        }
    }

    /**
     * Filter order: subtitles must be on. While translation is on, srcLang must equal the raw
     * stored target, which may still be "system". The JSON must parse, then the auto-error check
     * runs, then empty text is dropped, then dstLang must match the resolved target.
     */
    private val subtitleListener = object : AISubtitleMessageListener {
        override fun onAISubtitleMessageReceived(
            srcLang: String,
            userId: String,
            userName: String,
            message: String,
        ) {
            if (!isSubtitleOpen()) {
                return
            }

            if (isTranslateOpen() && getTargetLang() != srcLang) {
                return
            }

            var isEnd = false
            val subtitleData = try {
                // A null result and a parse exception both log and drop the message, so a
                // malformed payload never reaches the user lookup or the maps.
                val data = gson.fromJson<AISubtitleTextData>(message, AISubtitleTextData::class.java) ?: run {
                    LogUtil.e(TAG, "数据错误，无法进行解析! $message")
                    return
                }
                // A destination status of 1 marks the final message of an utterance; any other
                // value leaves the item open for further updates.
                isEnd = data.dstData.status == 1
                data
            } catch (e: Exception) {
                LogUtil.e(TAG, "数据错误，无法进行解析! $message")
                return
            }

            LogUtil.i(TAG, "onSubtitleMessageReceived:$subtitleData")

            // Runs before the empty-text and marker checks, so messages carrying the unreliability
            // marker are still counted even though they are never shown.
            checkSubtitleAutoStatus(subtitleData)

            if (subtitleData.dstData.text.isEmpty()) {
                LogUtil.i(TAG, "文本为空，不展示!")
                return
            }

            val targetLang = getTargetLang()
            // The "system" sentinel is resolved through the device locale. For example, with a
            // Chinese locale a message whose dstLang is the English code is dropped.
            if (targetLang == TARGET_LANG_SYSTEM) {
                if (getSystemLang() != subtitleData.dstLang) {
                    return
                }
            } else {
                if (targetLang != subtitleData.dstLang) {
                    return
                }
            }

            val user = userService.findUser(subtitleData.userId)

            // When source and destination languages are equal, srcMessage is set to null. For
            // example, "zh-CN" to "zh-CN" shows a single line instead of a duplicate source line.
            val showSourceLang = !(subtitleData.dstLang == subtitleData.srcLang)

            if (tmpMap.containsKey(user.userId)) {
                val item = tmpMap[user.userId]
                if (item != null) {
                    // This branch tests whether the text contains the delete marker, unlike the
                    // new-item branch, which requires an exact match. The open item is dropped
                    // from tmpMap and its history entry keeps its last text with a null endTime.
                    if (subtitleData.dstData.text.contains(TAG_DELETE) && isEnd) {
                        LogUtil.i(TAG, "翻译已删除，不展示!")
                        tmpMap.remove(user.userId)
                        return
                    }

                    // An unreliable update is skipped but the item stays in tmpMap, so a later
                    // message for the same user still updates it.
                    if (subtitleData.dstData.text == TAG_UNRELIABILITY) {
                        LogUtil.i(TAG, "翻译不可靠，不展示!")
                        return
                    }
                    // Mutating the shared object updates the history entry in place. The identity
                    // search and reassignment below store the same object again.
                    item.message = subtitleData.dstData.text
                    item.srcMessage = if (showSourceLang) subtitleData.srcData.text else null
                    item.updateTime = System.currentTimeMillis()

                    // Finds the history entry that holds this open item.
                    val historyIndex = historyList.indexOfFirst { data ->
                        data === item
                    }
                    // Removing the finished item means the next message from this user creates a
                    // new history entry instead of overwriting this one.
                    if (isEnd) {
                        tmpMap.remove(user.userId)
                        item.endTime = System.currentTimeMillis()
                    }

                    if (historyIndex != -1) {
                        historyList[historyIndex] = item
                    }

                    subtitleServiceCallBackList.forEach {
                        it.onSubtitleHistoryListUpdate(historyList)
                    }
                }
            } else {
                // With no open item, only text exactly equal to the delete marker with end status
                // is dropped.
                if (subtitleData.dstData.text == TAG_DELETE && isEnd) {
                    LogUtil.i(TAG, "翻译已删除，不展示!")
                    return
                }

                if (subtitleData.dstData.text == TAG_UNRELIABILITY) {
                    LogUtil.i(TAG, "翻译不可靠，不展示!")
                    return
                }

                val item = SubtitleData(
                    isSubtitle = true,
                    userId = user.userId,
                    message = subtitleData.dstData.text,
                    srcMessage = if (showSourceLang) subtitleData.srcData.text else null,
                    nickname = user.userName ?: subtitleData.userName ?: "",
                    avatar = user.imagePath,
                    updateTime = System.currentTimeMillis(),
                    createTime = System.currentTimeMillis(),
                    endTime = null
                )

                // An item that arrives already ended is recorded in history only. Only open items
                // go into tmpMap, to receive later updates.
                if (isEnd) {
                    item.endTime = System.currentTimeMillis()
                } else {
                    tmpMap[user.userId] = item
                }
                historyList.add(item)

                subtitleServiceCallBackList.forEach {
                    it.onSubtitleHistoryListUpdate(historyList)
                }
            }
        }
    }

    /**
     * initSDK sets the server info before any other SDK use. The language map is filled before
     * getSystemLang can be called from a message or setter, and the error-check limits are read
     * from ConfigService once here.
     */
    init {
        initSDK()
        initLangFullData()

        subtitleAutoErrorCheckMaxTimes = ConfigService.getAISubtitleCheckLimits()
        subtitleAutoErrorTimes = 0
        subtitleAutoErrorCheckInterval = ConfigService.getAISubtitleCheckInterval()
        subtitleAutoErrorCheckEpoch = ConfigService.getAISubtitleCheckEpoch()

        // All listeners are registered only when the assistant manager exists. Without it no
        // subtitle messages are received and the service stays inert.
        if (assistantManager != null) {
            MessageService.addAISubtitleListener(subtitleListener)
            ConfigService.addSyncConfigCallback(configCallback)
            assistantManager.addAssistantCallBackList(assistantCallBack)
            if (ConfigService.canEnableAISubtitles()) {
                configCallback.onSubtitlesChanged(true)
            }
            meetingService.addMeetingCallback(meetingServiceCallBack)
        }
    }

    /**
     * Reports repeated unreliable results for the local user only, with a growing gap between
     * notifications. Example with interval 10 and epoch 30: the first marker at t=1000 notifies
     * (1000-0 >= 0) and sets count 1. At t=1012 it notifies again (12 >= 10) and sets count 2. At
     * t=1035 it notifies (23 >= 20) and sets count 3, and 3*10 >= 30 resets both values to 0.
     */
    private fun checkSubtitleAutoStatus(subtitleData: AISubtitleTextData) {
        if (!isSubtitleOn) {
            return
        }
        if (subtitleData.userId != userService.selfId) {
            return
        }

        val current = System.currentTimeMillis() / 1000
        if (subtitleData.dstData.text == TAG_UNRELIABILITY) {
            // The required gap is interval × count seconds since the last notification. With count
            // 0 the gap is zero, so the first marker in an epoch always notifies.
            if (current - popTime >= subtitleAutoErrorCheckInterval * count) {
                popTime = current
                count += 1

                subtitleServiceCallBackList.forEach {
                    it.onSubtitleAutoError(subtitleData.srcLang)
                }
            }
            // When popTime is reset to 0, the next marker passes the gap test at once and starts a
            // new epoch.
            if (count * subtitleAutoErrorCheckInterval >= subtitleAutoErrorCheckEpoch) {
                //达到周期后 计数重置
                popTime = 0
                count = 0
            }
        }
    }

    /**
     * 初始化语言列表
     */
    private fun initLangFullData() {
        // Each entry must hold at least three ';'-separated parts or split indexing throws; the
        // second part becomes the map key. For example, "a;b;c" is stored under "b". Duplicate
        // keys keep the last entry.
        TangSdkApp.appContext.resources.getStringArray(R.array.gnet_aisubtitle_language).forEach {
            val data = it.split(";")
            val subtitleLanguageData = SubtitleLanguageData(data[0], data[1], data[2])
            languageFullData[data[1]] = subtitleLanguageData
        }
    }


    /**
     * 初始化SDK
     * 设置接口地址
     */
    private fun initSDK() {
        // The resolved domain is logged and then handed to the manager, which only happens when
        // the manager is present.
        val domain = Domain.getSdkUrl(DomainKey.pc3uniform, "https://uniform1.service.example", "https://uniformm.service.example:443", true)
        LogUtil.e(TAG, "setServerInfo $domain")
        assistantManager?.setServerInfo(domain)
    }

    /**
     * Reads the stored source language (default "auto") and pushes it back through setSourceLang,
     * so the SDK matches the persisted value.
     */
    private fun initSourceLang() {
        val sourceLang = getSourceLang()
        setSourceLang(sourceLang)
    }

    /**
     * Re-applying the stored listen type also triggers its volume scaling and notifies listeners.
     */
    private fun initStereoAudio() {
        val audioListenType = getAISubtitleAudioListenType()
        setAISubtitleAudioListenType(audioListenType)
    }

    /**
     * Going through setTargetLang resolves "system", clears open items and notifies listeners, not
     * just the SDK.
     */
    private fun initTargetLang() {
        val targetLang = getTargetLang()
        setTargetLang(targetLang)
    }

    private fun initVoiceType() {
        //如果服务端未设置过音色，则拿配置中心的开关指来设置
        val bytes = meetingService.getConfigDataItem(5020)
        if (bytes.isEmpty()) {
            val meetingVoiceTypeValue = ConfigService.getAISubtitleVoiceTypeValue()
            LogUtil.i(TAG, "meetingVoiceTypeValue: $meetingVoiceTypeValue")
            val meetingVoiceType = AISubtitleAudioTimbre.values().firstOrNull {
                it.value == meetingVoiceTypeValue
            } ?: AISubtitleAudioTimbre.MALE
            setAudioTimbre(meetingVoiceType, false)
        }
    }

    private fun showToast(@StringRes strRes: Int) {
        // The toast is shown only when a top activity exists; the string is resolved from that
        // activity's resources.
        ActivityManager.getTopActivity()?.let {
            QsToast.show(ActivityManager.getTopActivity(), it.getString(strRes))
        }
    }

    override fun addSubtitleCallback(subtitleCallBack: AISubtitleServiceCallBack) {
        if (!subtitleServiceCallBackList.contains(subtitleCallBack)) {
            subtitleServiceCallBackList.add(subtitleCallBack)
        }
        // Replays the current on state to a newly added callback so it does not miss an earlier
        // startSubtitle; an off state is not replayed.
        if (isSubtitleOn) {
            subtitleCallBack.onSubtitleChanged(true)
        }
    }

    override fun getAISubtitleAudioListenType(): AISubtitleAudioListenType {
        // A missing or unrecognised stored value both yield DUAL.
        val value = DataStore.get(SP_AI_AUDIO_LISTEN_TYPE, AISubtitleAudioListenType.DUAL.value)
        LogUtil.i(TAG, "getAISubtitleAudioListenType: $value")
        return AISubtitleAudioListenType.values().firstOrNull {
            it.value == value
        } ?: AISubtitleAudioListenType.DUAL
    }

    override fun getAudioTimbre(): AISubtitleAudioTimbre {
        // A missing manager and an unmatched SDK value both yield FEMALE.
        if (assistantManager == null) {
            LogUtil.w(TAG, "getAudioTimbre: assistantManager is null, return default FEMALE")
            return AISubtitleAudioTimbre.FEMALE
        }
        val timbreValue = assistantManager.ttsVoiceType

        LogUtil.i(TAG, "getAudioTimbre: $timbreValue")
        return AISubtitleAudioTimbre.values().firstOrNull {
            it.value == timbreValue
        } ?: AISubtitleAudioTimbre.FEMALE
    }

    override fun getHistorySubtitle(): List<SubtitleData> {
        return historyList
    }

    override fun getLanguageCode(languageName: String): String? {
        // Linear search by display name; the first match wins and null is returned when none
        // matches.
        return languageFullData.values.firstOrNull {
            it.name == languageName
        }?.code
    }

    override fun getLanguageName(languageCode: String): String? {
        return languageFullData[languageCode]?.name
    }

    /**
     * 获取源语言
     */
    override fun getSourceLang(): String {
        val sourceLang = DataStore.get(SP_AI_SOURCE_LANG, SOURCE_LANG_AUTO)
        LogUtil.i(TAG, "get source lang: $sourceLang")
        // The !! throws if DataStore returns null despite the default "auto".
        return sourceLang!!
    }

    /**
     * 获取源语言列表
     */
    override fun getSourceLangList(): List<String> {
        val list = mutableListOf<String>()
        if (assistantManager == null) {
            LogUtil.w(TAG, "getSourceLangList: assistantManager is null, return empty list")
            return list
        }
        // The SDK fills the passed list, so the result is empty if it adds nothing.
        assistantManager.getSupportedLanguages(list)
        LogUtil.i(TAG, "support lang list: $list")
        return list
    }

    /**
     * 获取立体环绕声的音量缩放因子
     * 调节原声的音量， 其他的合并流的音量不变
     * 0.0表示只收听AI转写语音， 1.0表示只收听原声
     */
    override fun getStereoSoundValue(): Float {

        // Falls back to AUDIO_VOLUME_DEFAULT (0.15) when nothing has been stored.
        val stereoSoundValue = DataStore.get(SP_AI_STEREO_SOUND_VALUE, AUDIO_VOLUME_DEFAULT)
        LogUtil.i(TAG, "get stereo sound value: $stereoSoundValue")
        return stereoSoundValue!!
    }

    /**
     * 获取字幕状态
     */
    override fun getSubtitleContentType(): AISubtitleContentType {
        val enable = DataStore.get(SP_AI_SUBTITLE_CONTENT_TYPE, AISubtitleContentType.NONE.value)
        LogUtil.i(TAG, "get dual subtitle enable: $enable")
        // A missing or unrecognised stored value means NONE.
        return AISubtitleContentType.values().firstOrNull {
            it.value == enable
        } ?: AISubtitleContentType.NONE
    }

    /**
     * 获取当前系统语言
     */
    fun getSystemLang(): String {
        // Matches only the language part of the device locale against the language part of each
        // entry's ISO tag. For example, locale zh_CN gives "zh", which matches an isoCode of
        // "zh-CN". The first matching entry's code is returned, and ENGLISH's value is returned
        // when none matches.
        val lang = Locale.getDefault().language
        LogUtil.i(TAG, "system locale lang: $lang")
        var langCode = AISubtitleLanguage.ENGLISH.value
        val langData = languageFullData.values.firstOrNull {
            lang == Locale.forLanguageTag(it.isoCode).language
        }
        if (langData != null) {
            LogUtil.i(TAG, "find target lang: $langData")
            langCode = langData.code
            langData.name
        }
        return langCode
    }

    /**
     * 获取目标语言，可能是system
     */
    override fun getTargetLang(): String {
        // Returns the stored value as is, so callers must handle the "system" sentinel themselves,
        // as subtitleListener does.
        val targetLang = DataStore.get(SP_AI_TARGET_LANG, TARGET_LANG_SYSTEM)
        LogUtil.i(TAG, "get target lang: $targetLang")
        return targetLang!!
    }

    /**
     * AI实时语音转写是否开启
     * @return true 开启 false 关闭
     */
    override fun isSubtitleOpen(): Boolean {
        return isSubtitleOn
    }

    /**
     * AI实时语音转写是否进行翻译
     * @return true 开启 false 关闭
     */
    override fun isTranslateOpen(): Boolean {
        return isTranslateOn
    }

    /**
     * Unregisters every callback that init may have added; meetingService is resolved here even if
     * init skipped registration.
     */
    override fun release() {
        super.release()
        MessageService.removeAISubtitleListener(subtitleListener)
        ConfigService.removeSyncConfigCallback(configCallback)
        assistantManager?.removeAssistantCallBackList(assistantCallBack)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
    }

    override fun removeSubtitleCallback(subtitleCallBack: AISubtitleServiceCallBack) {
        if (subtitleServiceCallBackList.contains(subtitleCallBack)) {
            subtitleServiceCallBackList.remove(subtitleCallBack)
        }
    }

    /**
     * The SDK is updated first, then the value is persisted and callbacks are notified. DUAL
     * restores the saved scaling through setStereoSoundValue, which persists it again. ONLY_AI
     * forces scaling 0, and ONLY_ORI forces scaling 1 and stops listening to the translation.
     */
    override fun setAISubtitleAudioListenType(type: AISubtitleAudioListenType) {
        when (type) {
            AISubtitleAudioListenType.DUAL -> {
                assistantManager.listenTranslationLanguage(true)
                setStereoSoundValue(getStereoSoundValue())
            }
            AISubtitleAudioListenType.ONLY_AI -> {
                assistantManager.listenTranslationLanguage(true)
                assistantManager.setOriginalVolumeScaling(0.0f)
            }
            AISubtitleAudioListenType.ONLY_ORI -> {
                assistantManager.listenTranslationLanguage(false)
                assistantManager.setOriginalVolumeScaling(1.0f)
            }
        }

        DataStore.put(SP_AI_AUDIO_LISTEN_TYPE, type.value)
        subtitleServiceCallBackList.forEach {
            it.onSubtitleAudioListenTypeChanged(type)
        }
        LogUtil.i(TAG, "setAISubtitleAudioListenType: $type")
    }

    /**
     * needSave is nullable; null is treated like false, so the choice is persisted only for an
     * explicit true, while callbacks are notified either way.
     */
    override fun setAudioTimbre(type: AISubtitleAudioTimbre, needSave: Boolean?) {
        when (type) {
            AISubtitleAudioTimbre.FEMALE -> {
                assistantManager.setTTSVoiceType(AISubtitleAudioTimbre.FEMALE.value)
            }
            AISubtitleAudioTimbre.MALE -> {
                assistantManager.setTTSVoiceType(AISubtitleAudioTimbre.MALE.value)
            }
        }

        subtitleServiceCallBackList.forEach {
            it.onSubtitleAudioTimbreChanged(type)
        }
        if (needSave == true) {
            DataStore.put(SP_AI_AUDIO_TIMBRE, type.value.toString())
        }
        LogUtil.i(TAG, "setAudioTimbre: ${type.value}")
    }

    /**
     * 设置源语言
     */
    override fun setSourceLang(sourceLang: String) {
        assistantManager.setTalkLanguage(sourceLang)
        DataStore.put(SP_AI_SOURCE_LANG, sourceLang)
        LogUtil.i(TAG, "set source lang: $sourceLang")
    }

    /**
     * 设置立体环绕声的音量缩放因子
     * 调节原声的音量， 其他的合并流的音量不变
     * 0.0表示只收听AI转写语音，其他的合并流的音量不变
     * 1.0表示只收听原声，其他的合并流的音量不变
     */
    override fun setStereoSoundValue(scaling: Float) {
        // Only values above 1.0 are rejected; a rejection, or a missing manager, leaves both the
        // SDK and DataStore unchanged.
        if (scaling > 1.0f) {
            LogUtil.e(TAG, "set stereo sound value error: $scaling")
            return
        }
        if (assistantManager == null) {
            LogUtil.w(TAG, "setStereoSoundValue: assistantManager is null, cannot set")
            return
        }
        assistantManager.setOriginalVolumeScaling(scaling)
        DataStore.put(SP_AI_STEREO_SOUND_VALUE, scaling)
        LogUtil.i(TAG, "set stereo sound value: $scaling")
    }

    /**
     * 设置双语字幕显示
     */
    override fun setSubtitleContentType(type: AISubtitleContentType) {
        // Callbacks are notified before the value is persisted; the SDK is not involved in this
        // setting.
        subtitleServiceCallBackList.forEach {
            it.onSubtitleContentTypeChanged(type)
        }
        DataStore.put(SP_AI_SUBTITLE_CONTENT_TYPE, type.value)
        LogUtil.i(TAG, "enableDualSubtitle: $type")
    }

    /**
     * 设置目标语言
     */
    override fun setTargetLang(tLang: String) {
        // "system" is stored as the sentinel so later locale changes are followed, but the SDK and
        // callbacks receive the resolved code. tmpMap is cleared so open items stop receiving
        // updates, and the next message starts a new entry.
        var lang = tLang
        subtitleAutoErrorTimes = 0
        if (lang == TARGET_LANG_SYSTEM) {
            lang = getSystemLang()
            DataStore.put(SP_AI_TARGET_LANG, TARGET_LANG_SYSTEM)
        } else {
            DataStore.put(SP_AI_TARGET_LANG, lang)
        }
        assistantManager.setTranslationLanguage(lang)
        tmpMap.clear()
        subtitleServiceCallBackList.forEach {
            it.onTranslateLangChanged(lang)
        }
        LogUtil.i(TAG, "set target lang $lang")
    }

    /**
     * The stored settings are pushed to the SDK before the translation is opened. The state flag
     * is set afterwards, so messages are accepted only from then on.
     */
    override fun startSubtitle() {
        LogUtil.i(TAG, "startSubtitle")
        initSourceLang()
        initTargetLang()
        initStereoAudio()
        initVoiceType()

        assistantManager.openAITranslation()
        isSubtitleOn = true
        ConfigService.setAISubtitleOn(true)
        subtitleAutoErrorTimes = 0

        subtitleServiceCallBackList.forEach {
            it.onSubtitleChanged(true)
            it.onSubtitleEnable(true)
        }
    }

    /**
     * Open items are discarded but historyList is kept. A restart appends new entries to the same
     * history.
     */
    override fun stopSubtitle() {
        LogUtil.i(TAG, "stopSubtitle")
        assistantManager.closeAITranslation()
        isSubtitleOn = false
        ConfigService.setAISubtitleOn(false)
        subtitleAutoErrorTimes = 0
        tmpMap.clear()
        subtitleServiceCallBackList.forEach {
            it.onSubtitleChanged(false)
            it.onSubtitleEnable(false)
        }
    }

    /**
     * 字幕语言
     */
    enum class AISubtitleLanguage(val value: String) {
        NO(""),
        CHINESE("zh-CN"),
        ENGLISH("en-US")
    }

    companion object {
        /**
         * Default original-volume scaling for the stereo mode, within the 0.0 (AI only) to 1.0
         * (original only) range.
         */
        private const val AUDIO_VOLUME_DEFAULT = 0.15f

        const val SOURCE_LANG_AUTO = "auto"

        /**
         * Stored in place of a language code to mean following the device locale.
         */
        const val TARGET_LANG_SYSTEM = "system"

        const val TAG = "AISubtitleService"

        const val SP_AI_SOURCE_LANG = "SP_AI_SOURCE_LANG"

        const val SP_AI_STEREO_SOUND_VALUE = "SP_AI_STEREO_SOUND_VALUE"

        const val SP_AI_TARGET_LANG = "SP_AI_TARGET_LANG"

        const val SP_AI_AUDIO_LISTEN_TYPE = "SP_AI_AUDIO_LISTEN_TYPE"

        const val SP_AI_SUBTITLE_CONTENT_TYPE = "SP_AI_SUBTITLE_CONTENT_TYPE"

        /**
         * DataStore key written by setAudioTimbre when needSave is true.
         */
        const val SP_AI_AUDIO_TIMBRE = "aiVoiceType"

        /**
         * AI字幕语音音色
         * @property FEMALE 女声
         * @property MALE 男声
         */
        enum class AISubtitleAudioTimbre(val value: Int) {
            /**
             * The integers are compared with the SDK's ttsVoiceType and with the meeting TTS
             * callback value.
             */
            FEMALE(2), MALE(1)
        }

        /**
         * AI字幕语音收听类型
         * @property DUAL 都收听
         * @property ONLY_AI 只收听AI
         * @property ONLY_ORI 只收听原声
         */
        enum class AISubtitleAudioListenType(val value: Int) {
            /**
             * The integer is what DataStore holds under SP_AI_AUDIO_LISTEN_TYPE.
             */
            DUAL(1), ONLY_AI(2), ONLY_ORI(3)
        }

        /**
         * 字幕展示类型
         * @property DUAL 双语
         * @property NONE 关闭
         * @property ONLY_TARGET 仅译文
         * @property ONLY_SOURCE 仅原文
         */
        enum class AISubtitleContentType(val value: Int) {
            /**
             * The integer is what DataStore holds under SP_AI_SUBTITLE_CONTENT_TYPE.
             */
            DUAL(1), NONE(2), ONLY_TARGET(3), ONLY_SOURCE(4)
        }
    }


    /**
     * 不可靠
     */
    private val TAG_UNRELIABILITY = "<unreliability/>"

    /**
     * 删除
     */
    private val TAG_DELETE = "<delete/>"
}
