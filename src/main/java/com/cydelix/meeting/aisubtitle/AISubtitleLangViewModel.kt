/*
 * Builds the selectable subtitle language lists and publishes them through LiveData. It reads and
 * writes the current source and target languages on AISubtitleService. It also relays meeting quit
 * and waiting-room status to observers. A local helper lazily fetches each service from
 * ServiceManager and creates and registers it when missing. The view model registers itself as a
 * listener when created and unregisters in onCleared.
 */
package com.cydelix.meeting.aisubtitle

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.subtitle.SubtitleLanguageData
import com.cydelix.meeting.subtitle.SubtitleSettingData
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.AISubtitleService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QuitReason

/**
 * 从 ServiceManager 获取服务，不存在时先创建并注册
 */
private inline fun <reified T : Any> getService(): T {
    // Looks up by T's class. On a miss, user and stream classes are built from the configured
    // implementation class and stored under both keys, so either lookup returns the same instance.
    // Other classes are built through their no-arg constructor.
    val manager = ServiceManager
    val clz = T::class.java
    if (manager.serviceMap[clz] == null) {
        if (clz == UserService::class.java || clz == RoomUserService::class.java) {
            Log.d("ServiceManager", "user clz: ${manager.userServiceClz}")
            val service = manager.userServiceClz.newInstance() as UserService
            manager.serviceMap[UserService::class.java] = service
            manager.serviceMap[RoomUserService::class.java] = service
        } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
            Log.d("ServiceManager", "stream clz: ${manager.streamServiceClz}")
            val service = manager.streamServiceClz.newInstance() as StreamService
            manager.serviceMap[StreamService::class.java] = service
            manager.serviceMap[RoomStreamService::class.java] = service
        } else {
            manager.serviceMap[clz] = clz.newInstance()
        }
    }
    // The cast is unchecked, so a stored object of the wrong type fails at the caller's use site.
    return manager.serviceMap[clz] as T
}

class AISubtitleLangViewModel : BaseViewModel(), MeetingServiceCallBack, WaitingRoomServiceListener {

    companion object {
        private const val TAG = "SubtitleViewModel"
    }
    private var tempSourceLangCode : String? = null
    private val subtitleService: AISubtitleService by lazy { getService<AISubtitleService>() }
    private val mMeetingService: MeetingService by lazy { getService<MeetingService>() }
    private val mWaitingRoomService: WaitingRoomService by lazy { getService<WaitingRoomService>() }
    /**
     * Keyed by the second field of each entry and filled cumulatively across calls, so a later
     * array overwrites entries with the same key.
     */
    private val languageFullData = mutableMapOf<String, SubtitleLanguageData>()
    /**
     * Queried from the service on every access, so each list build reflects the service's current
     * support.
     */
    private val supportLangList: List<String> get() = subtitleService.getSourceLangList()
    val subtitleLangLiveData = MutableLiveData<MutableList<SubtitleSettingData>>()
    var quitResult = MutableLiveData<String>()
    val inWaitingRoomResult = MutableLiveData<Boolean>()
    /**
     * Registration here is paired with removal in onCleared; a listener added here and never
     * removed would outlive the view model.
     */
    init {
        mMeetingService.addMeetingCallback(this)
        mWaitingRoomService.addWaitingRoomServiceListener(this)
    }

    private fun initLocalLangData(lanArr: Array<String>) {
        for (lan in lanArr) {
            // Only entries with exactly three ';'-separated fields are kept. For example,
            // "English;en;en-US" is stored under "en", and malformed entries are skipped silently.
            val langList = lan.split(";")
            if (langList.size == 3) {
                val languageData = SubtitleLanguageData(langList[0], langList[1], langList[2])
                languageFullData[langList[1]] = languageData
            }
        }
    }
    /**
     * @param lanArr 语言字符串数组 (名称;语言简写;code)
     * @param selectedLang 选中的语言简写(code)
     * @param isTarget false:采用的是源字幕语言 true：采用的是本端或其它端字幕的语言
     * @param noAuto !isTarget 为true 是否不显示自动选项
     */
    private fun initSubtitleLanguage(lanArr: Array<String>, selectedLang: String, isTarget: Boolean = false, noAuto: Boolean = true) {
        initLocalLangData(lanArr)
        val languageAllList: MutableList<SubtitleSettingData> = mutableListOf()
        // The target list starts with the "system" entry if it is present. The source list starts
        // with "auto" only when noAuto is false.
        if (isTarget) {
            //2:  查询其它端或本端语言
            val data = languageFullData["system"]
            data?.apply {
                languageAllList.add(SubtitleSettingData(name, code, selectedLang == code))
            }
        } else {
            if (!noAuto) {
                //1:  自动匹配语言
                val data = languageFullData["auto"]
                data?.apply {
                    languageAllList.add(SubtitleSettingData(name, code, selectedLang == code))
                }
            }
        }

        // The service's source-language list supplies the remaining entries for both modes. Keys
        // without a parsed entry are skipped, and an entry is marked selected when its code equals
        // selectedLang.
        for (transLang in supportLangList) {
            languageFullData[transLang]?.apply {
                languageAllList.add(SubtitleSettingData(name, code, selectedLang == code))
            }
        }
        // postValue allows calls off the main thread and replaces the whole list.
        subtitleLangLiveData.postValue(languageAllList)
    }

    /**
     * A null from the service becomes an empty string, so callers never receive null.
     */
    fun getLangCode(langCode: String) = subtitleService.getLanguageCode(langCode) ?: ""
    fun getLangName(lang: String) = subtitleService.getLanguageName(lang) ?: ""
    fun getSourceLang(): String = subtitleService.getSourceLang()
    fun getTranslateLang(): String = subtitleService.getTargetLang()
    fun setSourceLang(language: String) {
        subtitleService.setSourceLang(language)
    }

    fun setTargetLang(language: String){
        subtitleService.setTargetLang(language)
    }

    /**
     * 获取源字幕翻译语言列表
     */
    fun initSubtitleSourceLanguage(lanArr: Array<String>, noAuto: Boolean = false) {
        // The public default noAuto=false includes the auto entry, unlike the private method's
        // default.
        initSubtitleLanguage(lanArr, getSourceLang(), false, noAuto)
    }
    /**
     * 获取翻译字幕翻译语言列表
     */
    fun initSubtitleTranslateLanguage(lanArr: Array<String>) {
        initSubtitleLanguage(lanArr, getTranslateLang(), true, false)
    }


    override fun onCleared() {
        super.onCleared()
        mMeetingService.removeMeetingCallback(this)
        mWaitingRoomService.removeWaitingRoomServiceListener(this)
    }
    /**
     * A null reason posts null.
     */
    override fun onQuit(reason: QuitReason?) {
        quitResult.postValue(reason?.toString())
    }
    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        inWaitingRoomResult.postValue(inWaitingRoom)
    }
}
