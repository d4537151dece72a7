/*
 * Backs a subtitle-language settings screen: it looks up the subtitle, meeting and waiting-room
 * services from ServiceManager, creating them when absent, and turns "name;code;…" resource
 * strings into SubtitleSettingData lists published through LiveData. Every list builder first
 * fills the shared languageFullData map keyed by language code, then picks entries in the order
 * given by the subtitle service's source-language list or by the caller. Meeting quit and
 * waiting-room events are forwarded to LiveData while the view model is alive.
 */
package com.cydelix.meeting.subtitle

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SubtitleService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QuitReason

class SubtitleLangViewModel : BaseViewModel(), MeetingServiceCallBack, WaitingRoomServiceListener {
    private val subtitleService: SubtitleService by lazy { lookupService(SubtitleService::class.java) }
    private val mMeetingService: MeetingService by lazy { lookupService(MeetingService::class.java) }
    private val mWaitingRoomService: WaitingRoomService by lazy { lookupService(WaitingRoomService::class.java) }
    /**
     * Cache keyed by language code (the second ";" field); it is added to and never cleared, so
     * entries from earlier calls stay available to later lists.
     */
    private val languageFullData = mutableMapOf<String, SubtitleLanguageData>()

    // 字幕语言集合
    val subtitleLangLiveData = MutableLiveData<List<SubtitleSettingData>>()
    // 允许的语言集合
    val allowLangLiveData = MutableLiveData<List<SubtitleSettingData>>()
    /**
     * Receives the quit reason's string form, or null when the SDK reports a null reason.
     */
    var quitResult = MutableLiveData<String>()
    val inWaitingRoomResult = MutableLiveData<Boolean>()

    companion object {
        private const val TAG = "SubtitleViewModel"
    }

    /**
     * Reading the lazy services here is what triggers their lookup or creation; the matching
     * removal happens in onCleared.
     */
    init {
        mMeetingService.addMeetingCallback(this)
        mWaitingRoomService.addWaitingRoomServiceListener(this)
    }

    // 从 ServiceManager 取服务，不存在时先创建并注册
    private fun <T : Any> lookupService(clazz: Class<T>): T {
        val manager = ServiceManager
        if (manager.serviceMap[clazz] == null) {
            // UserService and RoomUserService share one instance, registered under both keys;
            // StreamService and RoomStreamService are handled the same way below; any other class
            // goes through ServiceFactory.
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(clazz, "newInstance(...)", manager.serviceMap, clazz)
                } else {
                    val service = StreamServiceFactory.newStreamService(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.newUserService(
                    "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                ) as UserService
                UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // If the map still has no entry after registration, the cast yields null and a
        // NullPointerException is thrown.
        return clazz.cast(manager.serviceMap[clazz])
            ?: throw NullPointerException("null cannot be cast to non-null type ${clazz.name}")
    }

    // 获取允许的语言
    private fun initAllowLang(lanArr: Array<String>, selectLang: String, noSelect: String? = null) {
        initLanguageFullData(lanArr, isFull = true)
        val allowLangList = mutableListOf<SubtitleSettingData>()
        // Order and membership come from the service's source-language list, not from lanArr;
        // codes with no cached entry are skipped.
        getSourceLangList().forEach {
            languageFullData[it]?.run {
                allowLangList.add(SubtitleSettingData(this.name, this.code, selectLang == this.code))
            }
        }
        // The optional "no selection" item goes first with an empty code, so it is the checked one
        // only when selectLang is empty.
        noSelect?.let {
            allowLangList.add(0, SubtitleSettingData(it, "", selectLang == ""))
        }
        // postValue lets this run off the main thread; observers get the latest value on the main
        // thread.
        allowLangLiveData.postValue(allowLangList)
    }

    /**
     * Three modes: full mode parses every entry; a non-empty list parses only the entries whose
     * middle field matches one of its codes; otherwise only "cn" and "en" are looked up.
     */
    private fun initLanguageFullData(lanArr: Array<String>, list: List<String>? = null, isFull: Boolean? = false) {
        if (list == null || list.isEmpty()) {
            if (isFull == true) {
                lanArr.forEach {
                    val parts = it.split(";")
                    // Only full mode checks the field count; for example "A;en;B" splits into
                    // three parts and is stored under "en" with name "A".
                    if (parts.size == 3) {
                        val data = SubtitleLanguageData(parts[0], parts[1], parts[2])
                        languageFullData[parts[1]] = data
                    }
                }
            } else {
                listOf("cn", "en").forEach {
                    // Matching ";code;" means the code must sit between two separators, so a code
                    // in the first or last field is not found.
                    lanArr.find { entry -> entry.contains(";$it;") }?.let { s ->
                        val parts = s.split(";")
                        val data = SubtitleLanguageData(parts[0], parts[1], parts[2])
                        languageFullData[parts[1]] = data
                    }
                }
            }
        } else {
            list.forEach {
                lanArr.find { entry -> entry.contains(";$it;") }?.let { s ->
                    val parts = s.split(";")
                    val data = SubtitleLanguageData(parts[0], parts[1], parts[2])
                    languageFullData[parts[1]] = data
                }
            }
        }
    }

    private fun initSubtitleLanguage(lanArr: Array<String>, targetLang: String) {
        // The map is seeded from the allowed-language list, but the output below still iterates
        // the source-language list, so it contains only source codes cached by this or an earlier
        // call.
        initLanguageFullData(lanArr, subtitleService.getAllowLangList())
        val allowLangList = mutableListOf<SubtitleSettingData>()
        getSourceLangList().forEach {
            languageFullData[it]?.run {
                allowLangList.add(SubtitleSettingData(this.name, this.code, targetLang == this.code))
            }
        }
        subtitleLangLiveData.postValue(allowLangList)
    }

    // 根据语言字符串数组，获得相关信息，name+languageCode
    fun getLangListByString(
        lanArr: Array<String>, langString: List<String>
    ): List<SubtitleSettingData> {
        initLanguageFullData(lanArr, isFull = true)
        val allowLangList = mutableListOf<SubtitleSettingData>()
        // Unlike the other builders, order follows langString and no item is marked selected.
        langString.forEach {
            languageFullData[it]?.run {
                allowLangList.add(SubtitleSettingData(this.name, this.code, false))
            }
        }
        return allowLangList
    }

    fun getSourceLang(): String = subtitleService.getSourceLang()

    fun getTranslateLang(): String = subtitleService.getTranslateLang()

    fun getSourceLangList(): List<String> = subtitleService.getSourceLangList()

    fun initSubtitleAllowLang1(lanArr: Array<String>, selectLang: String, noSelect: String? = null) {
        initAllowLang(lanArr, selectLang, noSelect)
    }

    /**
     * Same as initSubtitleAllowLang1 except that noSelect has no default and must be passed.
     */
    fun initSubtitleAllowLang2(
        lanArr: Array<String>, selectLang: String, noSelect: String?
    ) {
        initAllowLang(lanArr, selectLang, noSelect)
    }

    fun initSubtitleSourceLanguage(lanArr: Array<String>) {
        // The current source language decides which item is checked.
        initSubtitleLanguage(lanArr, getSourceLang())
    }

    fun initSubtitleTranslateLanguage(lanArr: Array<String>) {
        // Same list as the source variant, but the current translation language decides which item
        // is checked.
        initSubtitleLanguage(lanArr, getTranslateLang())
    }

    override fun onCleared() {
        super.onCleared()
        mMeetingService.removeMeetingCallback(this)
        mWaitingRoomService.removeWaitingRoomServiceListener(this)
    }

    override fun onQuit(reason: QuitReason?) {
        quitResult.postValue(reason?.toString())
    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        inWaitingRoomResult.postValue(inWaitingRoom)
    }

    fun setSourceLang(language: String, manualSet: Boolean) {
        subtitleService.setSourceLang(language, manualSet)
    }

    fun startTranslate(language: String) {
        subtitleService.startTranslate(translateLang = language)
    }

    fun stopTranslate() {
        subtitleService.stopTranslate()
    }
}
