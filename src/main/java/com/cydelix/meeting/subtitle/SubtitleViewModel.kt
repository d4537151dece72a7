/*
 * Connects the subtitle, meeting and waiting-room services to UI observers. On construction it
 * registers itself as a callback on all three services and seeds the history flag. Each callback
 * forwards its argument into a LiveData through postValue, so updates raised on any thread reach
 * observers on the main thread. Query methods read the subtitle service directly and turn null
 * language codes or names into empty strings. onCleared unregisters from the same three services.
 */
package com.cydelix.meeting.subtitle

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SubtitleService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QuitReason

class SubtitleViewModel : BaseViewModel(), SubtitleService.SubtitleServiceCallBack, MeetingServiceCallBack,
    WaitingRoomServiceListener {

    companion object {
        private const val TAG = "SubtitleViewModel"

        // Returns the registered service, creating and registering it on first use
        private inline fun <reified T : Any> obtainService(): T {
            // Looks up the service by class and creates it reflectively on first request. User and
            // stream services are stored under two keys that share one instance. For example, a
            // first request for RoomUserService builds one userServiceClz object and stores it
            // under both UserService and RoomUserService.
            val manager = ServiceManager
            if (manager.serviceMap[T::class.java] == null) {
                if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                    Log.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                    // That object must be a UserService, or this cast throws. The checked reified
                    // cast at the return must also succeed for whichever of the two keys was asked
                    // for, so the class has to implement both types.
                    val service = manager.userServiceClz.newInstance() as UserService
                    manager.serviceMap[UserService::class.java] = service
                    manager.serviceMap[RoomUserService::class.java] = service
                } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                    Log.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    val service = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = service
                    manager.serviceMap[RoomStreamService::class.java] = service
                } else {
                    // newInstance needs an accessible no-argument constructor and throws
                    // otherwise.
                    manager.serviceMap[T::class.java] = T::class.java.newInstance()
                }
            }
            // T is reified, so this cast is checked at runtime and throws ClassCastException on a
            // mismatch.
            return manager.serviceMap[T::class.java] as T
        }
    }

    /**
     * The init block uses all of these except userService, so those services are resolved during
     * construction rather than on a later first use.
     */
    private val subtitleService by lazy { obtainService<SubtitleService>() }
    private val userService by lazy { obtainService<UserService>() }
    private val mMeetingService by lazy { obtainService<MeetingService>() }
    private val mWaitingRoomService by lazy { obtainService<WaitingRoomService>() }

    /**
     * Each LiveData is created when it is first accessed. A LiveData keeps its latest posted
     * value, so an observer that attaches later still receives it.
     */
    val subtitleEnableResult by lazy { MutableLiveData<Boolean>() }
    val subtitleChangedResult by lazy { MutableLiveData<Boolean>() }
    val historyChangedResult by lazy { MutableLiveData<Boolean>() }
    val subtitleShowResult by lazy { MutableLiveData<List<SubtitleData>>() }
    val subtitleHistoryResult by lazy { MutableLiveData<List<SubtitleData>>() }

    // 会议内修改语言回调
    val subtitleAllowLangUserSelectEvent by lazy { MutableLiveData<List<String>>() } // 需要用户主动选择语言的事件
    val subtitleAllowLangUpdateEvent by lazy { MutableLiveData<List<String>>() } // 允许修改语种变化

    // 是否允许改语种变化
    val subtitleAllowChangeLangUpdateEvent by lazy { MutableLiveData<Boolean>() }
    //会议结束场景
    var quitResult: MutableLiveData<String?> =
        MutableLiveData()

    val inWaitingRoomResult = MutableLiveData<Boolean>()

    /**
     * The callbacks are registered before the history flag is seeded. Because postValue is used,
     * the seeded value arrives asynchronously on the main thread.
     */
    init {
        subtitleService.addSubtitleCallback(this)
        mMeetingService.addMeetingCallback(this)
        mWaitingRoomService.addWaitingRoomServiceListener(this)
        historyChangedResult.postValue(subtitleService.isHistory())
    }

    /**
     * Returns the first allowed language code, or an empty string for an empty list. For ["en"],
     * this gives "en" while getAllowLang2 gives "".
     */
    fun getAllowLang1(): String {
        val allowLang = subtitleService.getAllowLangList()
        if (allowLang.size < 1) {
            return ""
        }
        return allowLang[0]
    }

    fun getAllowLang2(): String {
        val allowLang = subtitleService.getAllowLangList()
        if (allowLang.size < 2) {
            return ""
        }
        return allowLang[1]
    }

    /**
     * An unknown name gives an empty string rather than null.
     */
    fun getLangCodeByName(langName: String): String {
        return subtitleService.getLanguageCode(langName) ?: ""
    }

    fun getShowLangNameByCode(langCode: String): String {
        return subtitleService.getLanguageName(langCode) ?: ""
    }

    /**
     * Converts the stored source language code into its display name.
     */
    fun getSourceLang(): String {
        return subtitleService.getLanguageName(subtitleService.getSourceLang()) ?: ""
    }

    fun getTranslateLang(): String {
        return subtitleService.getLanguageName(subtitleService.getTranslateLang()) ?: ""
    }

    fun isAllowChangeLang(): Boolean {
        return subtitleService.isAllowChangeLang()
    }

    fun isHistory(): Boolean {
        return subtitleService.isHistory()
    }

    fun isSubtitleOpen(): Boolean {
        return subtitleService.isSubtitleOpen()
    }

    /**
     * Requires translation support. After that, ConfigService.isSelfMaster() alone is enough;
     * otherwise the service's allow-change flag decides.
     */
    fun isSupportChangeMeetingLang(): Boolean {
        if (!isSupportTranslate()) {
            return false
        }
        return ConfigService.isSelfMaster() || subtitleService.isAllowChangeLang()
    }

    fun isSupportSetChangeMeetingLangSwitch(): Boolean {
        if (!isSupportTranslate()) {
            return false
        }
        return ConfigService.isSelfMaster()
    }

    fun isSupportTranslate(): Boolean {
        return subtitleService.isSupportTranslate()
    }

    /**
     * True only when translation is supported, language changes are allowed, and no allowed
     * languages have been set yet.
     */
    fun needShowAllowLangSetting(): Boolean {
        if (!isSupportTranslate()) {
            return false
        }
        if (!isAllowChangeLang()) {
            return false
        }
        return subtitleService.getAllowLangList().size < 1
    }

    /**
     * Posts nothing when translation is unsupported. When isSelfMaster() is true, it posts true
     * whatever isAllow says.
     */
    override fun onAllowChangeLangUpdate(isAllow: Boolean) {
        if (!subtitleService.isSupportTranslate()) {
            return
        }
        if (ConfigService.isSelfMaster()) {
            subtitleAllowChangeLangUpdateEvent.postValue(true)
        } else {
            subtitleAllowChangeLangUpdateEvent.postValue(isAllow)
        }

    }

    /**
     * Observers get the raw list even when the update came from this user. The user's own updates
     * stop after that post.
     */
    override fun onAllowLangUpdate(langList: List<String>, userId: Long) {
        subtitleAllowLangUpdateEvent.postValue(langList)
        if (userId == userService.selfId) {
            return
        }
        // If the current translation target is not in the new list, translation switches to the
        // first entry.
        if (langList.isNotEmpty() && !langList.contains(subtitleService.getTranslateLang())) {
            subtitleService.startTranslate(langList[0], true)
        }
        // Duplicates are removed before counting, so ["en","en"] becomes ["en"] and sets "en" as
        // the source language directly.
        val allowLang = langList.distinct()
        if (allowLang.isEmpty()) {
            return
        }
        if (allowLang.size == 1) {
            subtitleService.setSourceLang(allowLang[0], true)
            return
        }
        // With exactly two entries where one is empty, the non-empty one becomes the source. For
        // example, ["", "ja"] sets "ja".
        if (allowLang.size == 2) {
            if (allowLang[0].isNotEmpty() && allowLang[1].isEmpty()) {
                subtitleService.setSourceLang(allowLang[0], true)
                return
            } else if (allowLang[1].isNotEmpty() && allowLang[0].isEmpty()) {
                subtitleService.setSourceLang(allowLang[1], true)
                return
            } else if (allowLang[0].isEmpty() && allowLang[1].isEmpty()) {
                subtitleService.setSourceLang(SubtitleService.SubtitleLanguage.CHINESE.value, true)
                return
            }
        }
        // Reached with two distinct non-empty entries or with three or more. The choice of source
        // language is then left to the user.
        subtitleAllowLangUserSelectEvent.postValue(allowLang)
    }

    /**
     * Unregisters from the same three services that init registered with.
     */
    public override fun onCleared() {
        super.onCleared()
        mMeetingService.removeMeetingCallback(this)
        mWaitingRoomService.removeWaitingRoomServiceListener(this)
        subtitleService.removeSubtitleCallback(this)
    }

    override fun onHistoryChanged(enable: Boolean) {
        historyChangedResult.postValue(enable)
    }

    /**
     * A null reason posts null; any other reason posts its toString text.
     */
    override fun onQuit(reason: QuitReason?) {
        quitResult.postValue(reason?.toString())
    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        inWaitingRoomResult.postValue(inWaitingRoom)
    }

    override fun onSubtitleChanged(enable: Boolean) {
        subtitleChangedResult.postValue(enable)
    }

    override fun onSubtitleEnable(enable: Boolean) {
        subtitleEnableResult.postValue(enable)
    }

    override fun onSubtitleHistoryListUpdate(list: List<SubtitleData>) {
        subtitleHistoryResult.postValue(list)
    }

    override fun onSubtitleShowUpdate(list: MutableList<SubtitleData>) {
        subtitleShowResult.postValue(list)
    }

    /**
     * The list is always stored. Only when it has at least two entries and a non-empty first one
     * does the first become the source and the second the translation target. For example,
     * ["zh","en"] sets source "zh" and translates to "en".
     */
    fun setAllowLang(list: List<String>) {
        subtitleService.setAllowLangList(list)
        if (list.size >= 2 && list[0].isNotEmpty()) {
            subtitleService.setSourceLang(list[0], true)
            subtitleService.startTranslate(list[1])
        }
    }

    fun startAllowChangeLang() {
        subtitleService.startAllowChangeLang()
    }

    fun startHistory() {
        subtitleService.startHistory()
    }

    fun startSubtitle() {
        subtitleService.startSubtitle()
    }

    /**
     * SubtitleLanguage.NO stops translation; any other language starts translation to its value.
     */
    fun startTranslate(language: SubtitleService.SubtitleLanguage) {
        if (language == SubtitleService.SubtitleLanguage.NO) {
            subtitleService.stopTranslate()
        } else {
            subtitleService.startTranslate(language.value)
        }
    }

    fun stopAllowChangeLang() {
        subtitleService.stopAllowChangeLang()
    }

    fun stopHistory() {
        subtitleService.stopHistory()
    }

    fun stopSubtitle() {
        subtitleService.stopSubtitle()
    }
}
