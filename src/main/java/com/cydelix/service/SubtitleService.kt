/*
 * Turns incoming speech-to-text messages into subtitle lines for the screen and a running history,
 * and keeps the subtitle, translation and source-language settings in step with the STT manager
 * and stored preferences. Construction registers listeners on the message, config, STT and meeting
 * services, and release() removes them again. Each caption message is filtered by the on and
 * translate flags and parsed from nested JSON. A partial line is held per user in tmpMap and a
 * final one moves to historyList; either way the line then goes through updateSubtitleMessage or
 * updateSubtitleTranslate, which rebuild showList. Subscribers in subtitleServiceCallBackList
 * receive every state change and list update.
 */
package com.cydelix.service

import android.text.TextUtils
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.GsonUtils
import com.cydelix.components.QsToast
import com.cydelix.meeting.subtitle.SubTitleOriginBaseData
import com.cydelix.meeting.subtitle.SubTitleOriginItemData
import com.cydelix.meeting.subtitle.SubTitleOriginTranslateData
import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.meeting.subtitle.SubtitleLanguageData
import com.cydelix.messenger.MessageService
import com.cydelix.messenger.SubtitleMessageListener
import com.cydelix.sdk.callback.SttCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.ISubtitleService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.collection.CollectionApiService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject

class SubtitleService : ISubtitleService() {
    private val userService by lazy {
        // The user service is created from the configured class and registered under both user service keys
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
            val service = ServiceManager.userServiceClz.newInstance() as UserService
            ServiceManager.serviceMap[UserService::class.java] = service
            ServiceManager.serviceMap[RoomUserService::class.java] = service
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }

    /**
     * May be null; every use goes through ?., so without a manager those calls are skipped, the
     * language lists come back empty and isSupportTranslate returns false.
     */
    private val sttManager by lazy {
        TangService.getInstance().sttManager
    }

    /**
     * Same lazy pattern as userService: a MeetingService is created by reflection only when the
     * shared map has none, and whatever instance the map then holds is used.
     */
    private val meetingService by lazy {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * Partial (not yet final) line per user id. An entry leaves when its final message arrives,
     * and the whole map is cleared when subtitles stop or translation starts or stops, so the
     * user's next message begins a new line.
     */
    private val tmpMap = hashMapOf<Long, SubtitleData>()
    private var isSubtitleOn = false
    /**
     * Changed only by startHistory and stopHistory and reported to subscribers; nothing in this
     * class reads it when filling historyList.
     */
    private var isHistoryOn = false
    private var isTranslateOn = false
    /**
     * Every finished line, original or translated, in arrival order. It is never cleared here, and
     * the same list object is handed to subscribers on each update.
     */
    private val historyList = mutableListOf<SubtitleData>()
    /**
     * Lines currently on screen, rebuilt by updateSubtitleMessage and updateSubtitleTranslate;
     * subscribers receive this live list, not a copy.
     */
    private val showList = mutableListOf<SubtitleData>()
    /**
     * Each forEach walks a snapshot, so a subscriber may add or remove itself from inside a
     * callback without disturbing the loop.
     */
    private val subtitleServiceCallBackList = CopyOnWriteArrayList<SubtitleServiceCallBack>()

    /**
     * Keyed by language code and kept in resource order, so the default-language search takes the
     * first match in that order.
     */
    private val languageFullData = LinkedHashMap<String, SubtitleLanguageData>()

    private val gson by lazy {
        Gson()
    }
    /**
     * 会议服务的回调
     */
    private val meetingServiceCallBack = object : MeetingServiceCallBack {
        // Expects JSON with an "allowed" string array and an optional "userId" (0 when absent).
        // Example: {"allowed":["cn","en"],"userId":7} sends ["cn","en"] and 7. A missing array or
        // malformed text raises JSONException, which is only logged, and no subscriber hears of
        // it.
        override fun onSubtitleLangChanged(lang: String) {
            super.onSubtitleLangChanged(lang)
            try {
                val jsonObject = JSONObject(lang)
                val languages = jsonObject.getJSONArray("allowed")
                val userId = jsonObject.optLong("userId", 0)
                val languageList = mutableListOf<String>()

                for (i in 0 until languages.length()) {
                    val language = languages.getString(i)
                    languageList.add(language)
                }

                // 打印调试信息
                LogUtil.i(TAG, "允许的语言: $languageList")

                subtitleServiceCallBackList.forEach {
                    it.onAllowLangUpdate(languageList, userId)
                }
            } catch (e: JSONException) {
                LogUtil.e(TAG, "解析语言数据时出错: ${e.message}")
            }
        }

        // Passes the flag straight on; no state in this class changes.
        override fun onAllowChangeLangChanged(isAllow: Boolean) {
            subtitleServiceCallBackList.forEach {
                it.onAllowChangeLangUpdate(isAllow)
            }
        }
    }

    /**
     * 控制台配置的回调
     */
    private val configCallback = object : ConfigService.ConfigSyncCallBack {
        // When the console turns subtitles off while they run, both subtitles and translation
        // stop. stopTranslate(false) leaves the stored translation language in place. Subscribers
        // get the enable flag in every case.
        override fun onSubtitlesChanged(enable: Boolean) {
            if (!enable) {
                if (isSubtitleOpen()) {
                    stopSubtitle()
                    stopTranslate(false)
                }
            }
            subtitleServiceCallBackList.forEach {
                it.onSubtitleEnable(enable)
            }
        }
    }

    private val sttCallBack = object :  SttCallBack() {
        // Non-blank text is forwarded unchanged to CollectionApiService.updateBillingConfig; null
        // or blank is ignored.
        override fun OnSendChargeMessage(pMessage: String?) {
            super.OnSendChargeMessage(pMessage)
            if (pMessage.isNullOrBlank()) return
            LogUtil.i(TAG, "OnSendChargeMessage : $pMessage")
            CollectionApiService.updateBillingConfig(pMessage)
        }

        // The error text is parsed as XunFeiInfo, and a parse failure gives null. Only code
        // "10800" raises a toast; every other code, and null, is just logged.
        override fun OnXunFeiServerError(pError: String?) {
            super.OnXunFeiServerError(pError)
            if (pError.isNullOrBlank()) return
            LogUtil.i(TAG, "OnXunFeiServerError : $pError")
            val xunFeiInfo = try {
                GsonUtils.fromJson(pError, XunFeiInfo::class.java)
            } catch (e: Throwable) {
                LogUtil.w("fromJson","failed: $e")
                null
            }
            when (xunFeiInfo?.code) {
                "10800" -> {
                    showToast(R.string.gnet_stt_server_error)
                }
            }
        }
    }
    /**
     * 字幕信令的回调
     */
    private val subtitleListener = object : SubtitleMessageListener {

        // Nothing happens while subtitles are off. With translation on, only messages whose
        // srcLang equals the translation language pass, and getTranslateLang may itself start
        // translation, as its own comment says.
        override fun onSubtitleMessageReceived(
            srcLang: String,
            userId: String,
            userName: String,
            message: String
        ) {
            if (!isSubtitleOpen()) return
            if (isTranslateOpen() && getTranslateLang() != srcLang) return

            val data: SubTitleOriginBaseData =
                gson.fromJson(message, SubTitleOriginBaseData::class.java)
            // A code other than "0" on the outer envelope ends processing before the inner payload
            // is touched.
            if (data.code != "0") {
                LogUtil.i(TAG, "数据错误，无法进行解析! ${data.sid}")
                return
            }
            var result = ""
            var type = false
            // The inner payload is a JSON string in data.data. Words are joined across every rt,
            // ws and cw entry in order, and st.type "0" marks the line as final. A failed parse
            // leaves result empty, so the empty check below drops the message.
            try {
                val itemData = gson.fromJson(data.data, SubTitleOriginItemData::class.java)
                itemData.cn?.st?.let {
                    it.rt.forEach { rt ->
                        rt.ws.forEach { ws ->
                            ws.cw.forEach { cw ->
                                result += cw.w
                            }
                        }
                    }
                    type = it.type == "0"
                }
            } catch (e: Exception) {
                LogUtil.i(TAG, "数据错误，无法进行解析! ${data.data}")
            }
            result = result.trim()
            if (result.isEmpty()) return
            // With translation on, only final originals continue; partial ones are dropped.
            if (isTranslateOpen() && !type) return
            LogUtil.i(TAG, "onSubtitleMessageReceived:$result")
            if (result.isNotEmpty()) {
                // Moves a leading punctuation mark to the end, so "，你好" becomes "你好，". Only the
                // first character is tested, and matches needs that one-character string to be in
                // the set.
                val firstWord = result.first().toString()

                val pattern = Regex("[!?.,|！？。，、]")
                if (pattern.matches(firstWord)) {
                    val reorderedString = result.substring(1, result.length) + result.first()
                    result = reorderedString
                }
            }
            // An id that is not all digits looks up user 0. The display name prefers the stored
            // user's name and falls back to the name in the message.
            val user = userService.findUser(if (TextUtils.isDigitsOnly(userId)) userId.toLong() else 0)

            // The user's partial line is updated in place: its text is replaced, not appended, and
            // updateTime refreshed, while createTime stays so updateSubtitleMessage can tell it is
            // the same line. A final message stamps endTime, takes it out of tmpMap and appends it
            // to historyList.
            if (tmpMap.containsKey(user.userId)) {
                tmpMap[user.userId]?.let {
                    it.message = result
                    it.updateTime = System.currentTimeMillis()
                    if (type) {
                        it.endTime = System.currentTimeMillis()
                        tmpMap.remove(user.userId)
                        historyList.add(it)
                        subtitleServiceCallBackList.forEach { sc ->
                            sc.onSubtitleHistoryListUpdate(historyList)
                        }
                    }
                    if (isTranslateOpen()) {
                        updateSubtitleTranslate(it)
                    } else {
                        updateSubtitleMessage(it)
                    }
                }
            } else {
                // The first argument is true here and false for translations. A message that is
                // final on arrival goes straight to history; a partial one is parked in tmpMap so
                // later messages update this same object.
                val data = SubtitleData(
                    true,
                    user.userId,
                    result,
                    null,
                    user.userName ?: userName,
                    user.imagePath,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    if (type) System.currentTimeMillis() else 0
                )
                if (type) {
                    historyList.add(data)
                    subtitleServiceCallBackList.forEach { sc ->
                        sc.onSubtitleHistoryListUpdate(historyList)
                    }
                } else {
                    tmpMap[user.userId] = data
                }
                if (isTranslateOpen()) {
                    updateSubtitleTranslate(data)
                } else {
                    updateSubtitleMessage(data)
                }
            }
        }

        // Accepted only while subtitles and translation are both on and dstLang equals the chosen
        // translation language. A type other than 0 is dropped, and every accepted translation
        // counts as finished: it goes to history at once and never into tmpMap.
        override fun onSubtitleTranslateReceived(
            dstLang: String,
            userId: String,
            userName: String,
            message: String
        ) {
            if (!isSubtitleOpen()) return
            if (!isTranslateOpen()) return
            if (getTranslateLang() != dstLang) return

            val data: SubTitleOriginBaseData =
                gson.fromJson(message, SubTitleOriginBaseData::class.java)
            if (data.code != "0") {
                LogUtil.i(TAG, "数据错误，无法进行解析! ${data.sid}")
                return
            }
            val translateData: SubTitleOriginTranslateData =
                gson.fromJson(data.data, SubTitleOriginTranslateData::class.java)
            var result = translateData.dst.trim()
            LogUtil.i(TAG, "onSubtitleTranslateReceived:$result")
            if (result.isEmpty()) return
            if (translateData.type != 0) return
            // Same leading-punctuation move as for originals, e.g. "。好的" becomes "好的。".
            if (result.isNotEmpty()) {
                val firstWord = result.first().toString()

                val pattern = Regex("[!?.,|！？。，、]")
                if (pattern.matches(firstWord)) {
                    val reorderedString = result.substring(1, result.length) + result.first()
                    result = reorderedString
                }
            }

            val user: GNetUser = userService.findUser(if (TextUtils.isDigitsOnly(userId)) userId.toLong() else 0)
            val data2 = SubtitleData(
                false,
                user.userId,
                result,
                null,
                user.userName ?: userName,
                user.imagePath,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )

            historyList.add(data2)
            subtitleServiceCallBackList.forEach { sc ->
                sc.onSubtitleHistoryListUpdate(historyList)
            }

            updateSubtitleTranslate(data2)
        }
    }

    /**
     * Listeners come first, then the source language is settled and sent to the STT manager. No
     * subscriber exists yet, so the enable call here reaches nobody. A subtitle state stored in
     * ConfigService starts subtitles again, and the meeting callback is added last.
     */
    init {
        MessageService.addSubtitleListener(subtitleListener)
        ConfigService.addSyncConfigCallback(configCallback)
        sttManager?.addSttCallBack(sttCallBack)
        initSourceLanguage()
        if (ConfigService.enableSubtitles()) {
            configCallback.onSubtitlesChanged(true)
        }
        if (ConfigService.isSubtitleOn) {
            startSubtitle()
        }
        meetingService.addMeetingCallback(meetingServiceCallBack)
    }

    /**
     * 开启字幕后，如果有原文、译文自动开启翻译
     */
    private fun checkAutoStartTranslate() {
        // getTranslateLang can itself start translation and store a language. Here translation
        // starts only when the returned code is non-empty and the STT manager supports it, with
        // keep=false so the stored language is not rewritten.
        if (getTranslateLang().isNotEmpty() && isSupportTranslate()) {
            startTranslate(getTranslateLang(), false)
        }
    }

    private fun initSourceLanguage() {
        // The table must be loaded first, because the default-language search reads it.
        // getSourceLang then checks the stored code against the allowed list before it is sent to
        // the STT manager.
        initLanguageFullData()
        if (!isSourceLanguageHasManualSet()) {
            getAndSetDefaultSourceLanguage()
        }
        sttManager?.updateSourceLang(getSourceLang())
    }

    /**
     * 初始化 LanguageFullData
     */
    private fun initLanguageFullData() {
        // Each entry must have at least three ;-separated fields; the second is the code used as
        // the key, and a later entry with the same code replaces an earlier one.
        val languageFullData = TangSdkApp.appContext.resources.getStringArray(R.array.gnet_subtitle_language)
        for (i in languageFullData) {
            val split = i.split(";")
            val subtitleLanguageData = SubtitleLanguageData(split[0], split[1], split[2])
            this.languageFullData[split[1]] = subtitleLanguageData
        }
    }

    /**
     * 检查并获取到默认的语言
     */
    private fun getAndSetDefaultSourceLanguage(): String {
        // The device locale's language is compared with each entry's isoCode through
        // Locale.forLanguageTag, and the first match wins, else Chinese is kept. Example: an en_US
        // device gives "en", which matches an entry with isoCode "en-US". The code is saved as the
        // default, not as a manual choice.
        val locale = Locale.getDefault()
        val language = locale.language
        LogUtil.i(TAG, "locale language: $language")

        var languageText = "CHINESE"
        var languageCode = SubtitleLanguage.CHINESE.value

        val languageData = languageFullData.values.find { it ->
            val locale2 = Locale.forLanguageTag(it.isoCode)
            val language2 = locale2.language
            language == language2
        }
        languageData?.let {
            LogUtil.i(TAG, "find target language: $languageData")
            languageCode = it.code
            languageText = it.name
        }
        setSourceLang(languageCode, false)
        return languageText
    }

    /**
     * 检查是否有手动设置的语言
     */
    private fun isSourceLanguageHasManualSet(): Boolean {
        // Becomes true only once setSourceLang runs with manualSet true; nothing here sets it back
        // to false.
        return DataStore.get(SP_SOURCE_LANGUAGE_SET, false)
    }

    /**
     * A callback already in the list is not added twice, but it still receives the state
     * notifications below.
     */
    override fun addSubtitleCallback(subtitleCallBack: SubtitleServiceCallBack) {
        if (!subtitleServiceCallBackList.contains(subtitleCallBack)) {
            subtitleServiceCallBackList.add(subtitleCallBack)
        }
        // A late subscriber is told about the current on state right away; nothing is sent when
        // subtitles are off. The same holds for the meeting's subtitle setting that init reported.
        if (isSubtitleOn) {
            subtitleCallBack.onSubtitleChanged(true)
        }
        if (ConfigService.enableSubtitles()) {
            subtitleCallBack.onSubtitleEnable(true)
        }
    }

    override fun removeSubtitleCallback(subtitleCallBack: SubtitleServiceCallBack) {
        if (subtitleServiceCallBackList.contains(subtitleCallBack)) {
            subtitleServiceCallBackList.remove(subtitleCallBack)
        }
    }

    override fun getLanguageCode(languageName: String): String? {
        // Linear search by display name; null when no entry has that name.
        val find = languageFullData.values.find {
            it.name == languageName
        }
        return find?.code
    }

    override fun getLanguageName(languageCode: String): String? {
        // Direct lookup by code; null for an unknown code.
        val find = languageFullData[languageCode]
        return find?.name
    }

    override fun getSourceLangList(): List<String> {
        val result = mutableListOf<String>()
        // Filled by the STT manager into a fresh list; empty when there is no manager.
        sttManager?.GetSupportedLanguages(result)
        LogUtil.i(TAG, "source lang list: $result")
        return result
    }

    override fun getAllowLangList(): List<String> {
        val result = mutableListOf<String>()
        sttManager?.GetAllowedLanguages(result)
        LogUtil.i(TAG, "get allow lang list: $result")
        return result
    }

    override fun isSubtitleOpen(): Boolean {
        return isSubtitleOn
    }

    /**
     * This is not a pure getter. If the stored language is not in the allowed list, it starts
     * translation with the first allowed language, or "cn" when the list is empty and "cn" is not
     * already stored, and persists that choice.
     */
    override fun getTranslateLang(): String {
        val defaultString = ""
        val lastLanguage = DataStore.get(SP_TRANSLATE_LANGUAGE, defaultString)
        val allowLangList = getAllowLangList()
        // Example: allowed ["en","ja"] and stored "cn" start translation in "en" and store it.
        // Allowed empty and stored "" start "cn", because "" differs from "cn". Allowed empty and
        // stored "cn" return "cn" without starting anything.
        if (!allowLangList.contains(lastLanguage) &&
            (allowLangList.isNotEmpty() || lastLanguage != SubtitleLanguage.CHINESE.value)
        ) {
            val defaultLanguage = allowLangList.firstOrNull() ?: SubtitleLanguage.CHINESE.value
            startTranslate(defaultLanguage, true)
            return defaultLanguage
        }
        return lastLanguage
    }

    override fun isTranslateOpen(): Boolean {
        return isTranslateOn
    }

    override fun getSourceLang(): String {
        // Without translation support the answer is always "cn", whatever is stored.
        if (!isSupportTranslate()) {
            return SubtitleLanguage.CHINESE.value
        }
        val result = if (isSourceLanguageHasManualSet()) {
            DataStore.get(SP_SOURCE_LANGUAGE, "")
        } else {
            DataStore.get(SP_SOURCE_LANGUAGE_DEFAULT, "")
        }
        val allowLanguageList = getAllowLangList()
        // A code not in the allowed list is replaced by the first allowed code, or "cn" when the
        // list is empty, and saved only under the default key. A manual choice therefore keeps
        // winning on later calls, so with allowed ["en"] and manual "ja" every call returns "en"
        // again.
        if (!allowLanguageList.contains(result)) {
            val languageCode = allowLanguageList.firstOrNull() ?: SubtitleLanguage.CHINESE.value
            setSourceLang(languageCode, false)
            return languageCode
        }
        return result
    }

    override fun setSourceLang(sourceLang: String, manualSet: Boolean) {
        LogUtil.i(TAG, "set source language: $sourceLang")
        // Sent to the STT manager in both cases. A manual choice sets the flag and the manual key;
        // otherwise only the default key is written.
        sttManager?.updateSourceLang(sourceLang)
        if (manualSet) {
            DataStore.put(SP_SOURCE_LANGUAGE_SET, true)
            DataStore.put(SP_SOURCE_LANGUAGE, sourceLang)
        } else {
            DataStore.put(SP_SOURCE_LANGUAGE_DEFAULT, sourceLang)
        }
    }

    override fun setAllowLangList(list: List<String>) {
        // List equality depends on order, so the same languages in a new order are still sent.
        if (getAllowLangList() == list) {
            LogUtil.i(TAG, "AllowLangList 未发生变化")
            return
        }
        sttManager?.SetAllowedLanguages(list)
        LogUtil.i(TAG, "set allow lang list: $list")
    }

    fun isSupportTranslate(): Boolean {
        return sttManager?.isSupportTranslate() ?: false
    }

    override fun startSubtitle() {
        LogUtil.i(TAG, "startSubtitle")
        // Order: the STT manager starts, both flags are set, subscribers are told, and only then
        // may translation start. ConfigService.isSubtitleOn is read again in init.
        sttManager?.startSubtitle(true)
        isSubtitleOn = true
        ConfigService.isSubtitleOn = true
        subtitleServiceCallBackList.forEach {
            it.onSubtitleChanged(true)
        }
        checkAutoStartTranslate()
    }

    override fun stopSubtitle() {
        LogUtil.i(TAG, "stopSubtitle")
        // Translation state and historyList stay as they are; only the partial and on-screen lines
        // are dropped.
        sttManager?.stopSubtitle()
        isSubtitleOn = false
        ConfigService.isSubtitleOn = false
        tmpMap.clear()
        // The lines on screen go with the subtitles, so they do not come back when subtitles are turned on again.
        showList.clear()
        subtitleServiceCallBackList.forEach {
            it.onSubtitleShowUpdate(showList)
            it.onSubtitleChanged(false)
        }
    }

    override fun startTranslate(translateLang: String, keep: Boolean) {
        LogUtil.i(TAG, "startTranslate $translateLang")
        sttManager?.startTranslate(translateLang)
        // Partial lines are dropped so a line begun in one mode is not continued in the other.
        // With keep the language is stored; without it the stored choice stays.
        tmpMap.clear()
        isTranslateOn = true
        if (keep) {
            DataStore.put(SP_TRANSLATE_LANGUAGE, translateLang)
        }
    }

    override fun stopTranslate(keep: Boolean) {
        LogUtil.i(TAG, "stopTranslate")
        sttManager?.stopTranslate()
        tmpMap.clear()
        isTranslateOn = false
        if (keep) {
            // With keep the stored translation language becomes "", which getTranslateLang treats
            // as not allowed.
            DataStore.put(SP_TRANSLATE_LANGUAGE, "")
        }
    }

    private fun showToast(strRes: Int) {
        // The top activity supplies both the context and the string; no toast is shown when there
        // is none.
        ActivityManager.getTopActivity()?.let {
            QsToast.show(ActivityManager.getTopActivity(), it.getString(strRes))
        }
    }

    private fun updateSubtitleMessage(subtitle: SubtitleData) {
        LogUtil.i(TAG, "updateSubtitleMessage:${subtitle.message} endTime:${subtitle.endTime}")

        var isChanged = false
        // For this user's lines, a different createTime means a new line, so the old item is
        // swapped for the new one at the end. A matching createTime is the same object already
        // updated through tmpMap. Either way isChanged stops a second add below.
        for (i in showList.size - 1 downTo 0) {
            val item = showList[i]
            if (item.userId == subtitle.userId) {
                if (item.createTime != subtitle.createTime) {
                    showList.remove(item)
                    showList.add(subtitle)
                }
                isChanged = true
            }
        }

        // 检查是否有超时的字幕和翻译字幕
        for (i in showList.size - 1 downTo 0) {
            val item = showList[i]
            // Keeps partial lines (endTime 0) and lines that ended under 500 ms ago; a null
            // endTime counts as 0 and is dropped. A partial line idle for 10 s is removed.
            // Example: ended at t=1000 ms, kept at 1400, dropped at 1600.
            if ((item.endTime != null && item.endTime == 0L) || (System.currentTimeMillis() - (item.endTime ?: 0) < 500)) {
                if (item.endTime == 0L && System.currentTimeMillis() - item.updateTime >= 10 * 1000) {
                    showList.remove(item)
                }
                continue
            }
            showList.remove(item)
        }

        // 如果字幕项没有变化并且字幕列表大小小于2，则添加新的字幕项
        if (!isChanged && showList.size < 2) {
            showList.add(subtitle)
            isChanged = true
        }

        // 如果字幕列表有变化，则触发更新事件
        if (isChanged) {
            subtitleServiceCallBackList.forEach {
                it.onSubtitleShowUpdate(showList)
            }
        }
    }

    private fun updateSubtitleTranslate(subtitle: SubtitleData) {
        // 检查是否有超时的字幕和翻译字幕
        for (i in showList.size - 1 downTo 0) {
            val item = showList[i]
            if (item.endTime != null && item.endTime == 0L) {
                showList.remove(item)
                continue
            }

            if (item.userId == subtitle.userId) {
                showList.remove(item)
                continue
            }

            if ((item.endTime != null && item.endTime == 0L) || (System.currentTimeMillis() - (item.endTime
                    ?: 0) <= 3000)
            ) {
                continue
            }
            showList.remove(item)
        }

        // 如果字幕列表小于1，则添加新的字幕项并触发更新事件
        if (showList.size < 1) {
            showList.add(subtitle)
            subtitleServiceCallBackList.forEach {
                it.onSubtitleShowUpdate(showList)
            }
        }
    }

    /**
     * Only unregisters the four listeners; the STT manager is not stopped and the lists are not
     * cleared.
     */
    override fun release() {
        super.release()
        MessageService.removeSubtitleListener(subtitleListener)
        ConfigService.removeSyncConfigCallback(configCallback)
        sttManager?.removeSttCallBack(sttCallBack)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
    }

    /**
     * 是否启用历史记录
     */
    fun isHistory(): Boolean {
        return isHistoryOn
    }

    /**
     * 开启历史记录
     */
    fun startHistory() {
        // Subscribers decide what the flag means; nothing is filtered here.
        isHistoryOn = true
        subtitleServiceCallBackList.forEach {
            it.onHistoryChanged(true)
        }
    }

    /**
     * 停止历史记录
     */
    fun stopHistory() {
        isHistoryOn = false
        subtitleServiceCallBackList.forEach {
            it.onHistoryChanged(false)
        }
    }

    /**
     * 字幕服务的回调
     */
    interface SubtitleServiceCallBack {
        /**
         * 字幕的使能状态发生变化
         */
        fun onSubtitleEnable(enable: Boolean)

        /**
         * 语言的允许选择状态发生变化
         * 即原文和译文的语言改变
         */
        fun onAllowChangeLangUpdate(isAllow: Boolean)

        /**
         * 语言的允许范围
         */
        fun onAllowLangUpdate(list: List<String>, userId: Long)

        /**
         * 字幕的开启/关闭
         */
        fun onSubtitleChanged(enable: Boolean)

        /**
         * 历史记录开关的改变
         */
        fun onHistoryChanged(enable: Boolean)

        /**
         * 字幕数据更新，用于显示在主界面中
         */
        fun onSubtitleShowUpdate(list: MutableList<SubtitleData>)

        /**
         * 历史字幕数据更新，即所有的字幕数据
         */
        fun onSubtitleHistoryListUpdate(list: List<SubtitleData>)
    }

    /**
     * The values are the codes stored and compared as languages; "cn" is the fallback used
     * throughout.
     */
    enum class SubtitleLanguage(val value: String) {
        NO(""),
        CHINESE("cn"),
        ENGLISH("en")
    }

    companion object {
        const val TAG = "SubtitleService"
        /**
         * DataStore keys: a flag for a manual choice, the default code, the manual code and the
         * translation code.
         */
        const val SP_SOURCE_LANGUAGE_SET = "SP_SOURCE_LANGUAGE_SET"
        const val SP_SOURCE_LANGUAGE_DEFAULT = "SP_SOURCE_LANGUAGE_DEFAULT"
        const val SP_SOURCE_LANGUAGE = "SP_SUBTITLE_SOURCE_LANGUAGE_V2"
        const val SP_TRANSLATE_LANGUAGE = "SP_SUBTITLE_TRANSLATE_LANGUAGE"
    }

    /**
     * Gson fills the fields by name from the error JSON, and a missing field stays null; only code
     * is read.
     */
    data class XunFeiInfo(
        val action: String?,

        val code: String?,

        val desc: String?,

        val sid: String?
    )

    /**
     * 是否允许切换语言
     */
    fun isAllowChangeLang(): Boolean {
        /**
         * Reads meeting config item 149 as JSON. Example: {"allowed":1} gives true and {} gives
         * false, while text that is not a JSON object leaves the default true.
         */
        val configData = meetingService.getConfigDataItem(149L)
        var isAllowed = true
        try {
            val jsonObject = JSONObject(configData)
            isAllowed = jsonObject.optInt("allowed", 0) == 1
        } catch (e: JSONException) {
            // 打印调试信息或处理异常
            LogUtil.e(TAG, "Error parsing isAllowChangeLang JSON: ${e.message}")
        }
        return isAllowed
    }

    /**
     * 开启允许切换语言
     */
    fun startAllowChangeLang() {
        val cfg = JSONObject()
        cfg.put("allowed", 1)
        // Writes {"allowed":1} to the same item that isAllowChangeLang reads.
        meetingService.setConfigDataItem(149L, cfg.toString())
    }

    /**
     * 停止允许切换语言
     */
    fun stopAllowChangeLang() {
        val cfg = JSONObject()
        cfg.put("allowed", 0)
        // Writes {"allowed":0}, which makes isAllowChangeLang return false.
        meetingService.setConfigDataItem(149L, cfg.toString())
    }
}
