/*
 * Exposes the meeting's hand-up feature to the UI through LiveData, fed by a HandUpServiceExt
 * listener that turns each callback into a list, count, per-item action or own-state value. The
 * init block registers that listener and picks the starting state, and onCleared removes it, so
 * callbacks reach only a live view model. Host actions (allow, stop, bring to front) and
 * participant actions (raise with a question, cancel) are forwarded to the same service. Services
 * are obtained through the file-level service() delegate, which creates and caches them in
 * ServiceManager on first access.
 */
package com.cydelix.meeting.handup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.media.fs.FSHelper
import com.cydelix.media.fs.FsUploadListener
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.StatisticEnum
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.view.UserMenu
import org.json.JSONArray
import org.json.JSONObject

class HandUpViewModel : BaseViewModel() {
    companion object {
        const val TAG = "HandUpViewModel"
    }

    val handUpListData: MutableLiveData<List<HandUpData>> by lazy { MutableLiveData<List<HandUpData>>() }
    /**
     * Own hand-up state: 0 none, 1 hand raised and waiting, 2 allowed to speak, 3 set by
     * isHandUpEnabled when audio is not open.
     */
    val handUpStateData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    /**
     * Carries one list change with a code: 1 added, 2 changed, 3 removed.
     */
    val handUpActionData: MutableLiveData<HandUpDataAction> by lazy { MutableLiveData<HandUpDataAction>() }
    val handUpCountData: MutableLiveData<HandUpCount> by lazy { MutableLiveData<HandUpCount>() }
    val handUpEnableLiveData = MutableLiveData<Boolean>()
    /**
     * Resolved on first access through service() below, so the service is created only when this
     * view model first uses it.
     */
    private val meetingService: MeetingService by service()
    private val handUpService: HandUpServiceExt by service()
    private val userService: UserService by service()

    private val handUpServiceListener = object : HandUpServiceListener {
        override fun onHandUpCountChanged(total: Int, speaking: Int) {
            handUpCountData.value = HandUpCount(total, speaking)
        }

        override fun onHandUpDataAdded(data: HandUpData) {
            handUpActionData.value = HandUpDataAction(1, data)
        }

        override fun onHandUpDataChanged(data: HandUpData) {
            handUpActionData.value = HandUpDataAction(2, data)
        }

        override fun onHandUpDataRemoved(data: HandUpData) {
            handUpActionData.value = HandUpDataAction(3, data)
        }
        override fun onHandUpListChanged(list: List<HandUpData>) {
            handUpListData.value = list
        }

        override fun onAllowedSpeaking() {
            handUpStateData.value = 2
        }

        override fun requestHandUp() {
            handUpStateData.value = 1
        }

        // Always resets the state to 0 and clears the stored question; the toast is shown only
        // when the host ended the speaking.
        override fun onSpeakingCancelled(cancelByHost: Boolean) {
            handUpStateData.value = 0
            LogUtil.i(TAG, "onSpeakingCancelled::cancelByHost=$cancelByHost")
            if (cancelByHost) {
                showToast(
                    TangSdkApp.getAppContext().getString(
                        AppResources.string.gnet_meeting_handup_close_by_host
                    )
                )
            }
            setHandAskData(null)
        }

        // Unlike onSpeakingCancelled, the stored question is cleared only when the host cancelled,
        // so a self-cancel keeps the draft.
        override fun cancelHandUp(cancelByHost: Boolean) {
            handUpStateData.value = 0
            LogUtil.i(TAG, "cancelHandUp::cancelByHost=$cancelByHost")
            if (cancelByHost) {
                setHandAskData(null)
                showToast(TangSdkApp.getAppContext().getString(
                    AppResources.string.gnet_meeting_handup_cancel_by_host
                ))
            }
        }
    }

    init {
        handUpService.addHandUpServiceListener(handUpServiceListener)
        when {
            // Users with the list role get the counters; otherwise the state is restored from the
            // service, so a recreated screen still shows a raised hand or active speaking.
            ConfigService.hasShowHandUpListRole() -> {
                handUpService.getHandUpCountInfo { count, inMeetingCount ->
                    handUpCountData.value = HandUpCount(count, inMeetingCount)
                }
            }
            isMySelfHandUp() || isMySelfSpeaking() -> {
                // State 2 is used for speaking and state 1 for a pending hand-up.
                handUpStateData.postValue(if (isMySelfSpeaking()) 2 else 1)
            }
            else -> {
                setHandAskData(null)
            }
        }
        FSHelper.init()
    }

    override fun onCleared() {
        super.onCleared()
        handUpService.removeHandUpServiceListener(handUpServiceListener)
    }

    fun getHandUpList() : List<HandUpData>{
        return handUpService.getHandUpList()
    }

    fun findUser(userId: Long): GNetUser {
        return userService.findUser(userId)
    }

    fun cancelHandUp() {
        handUpService.cancelHandsUp()
        // Calls the listener directly with cancelByHost false, so local state drops to 0 at once
        // and the stored question is kept.
        handUpServiceListener.cancelHandUp(false)
    }

    fun cancelHandUpTop(handUpData: HandUpData) {
        handUpService.cancelHandUpTop(handUpData)
    }

    fun clearAskData() {
        setHandAskData(null)
        if (isMySelfHandUp()) {
            // Re-raises the hand with an empty download URL, so sendAsk adds no file entry and
            // state stays 1.
            sendAsk(HandAskData(handUpStateData.value ?: 0, ""), "")
        }
    }

    /** Property forms of isMySelfHandUp() and isMySelfSpeaking() for callers that read them as properties. */
    val isMySelfHandUp: Boolean
        /**
         * Without a distinct JVM name this getter would get the same JVM signature as the
         * isMySelfHandUp() function and fail to compile.
         */
        @JvmName("isMySelfHandUpValue") get() = isMySelfHandUp()
    val isMySelfSpeaking: Boolean
        @JvmName("isMySelfSpeakingValue") get() = isMySelfSpeaking()

    fun isMySelfHandUp(): Boolean {
        return handUpService.isHandUp()
    }

    fun isMySelfSpeaking(): Boolean {
        return handUpService.isSpeaking()
    }

    fun handleHandUpAction(data: HandUpData) {
        // Items without a user are ignored; states other than 1 and 2 fall through with no action.
        val user = data.user ?: return
        when (data.state) {
            1 -> {
                // A waiting user is allowed to speak only if their audio is open, otherwise the
                // host gets an error toast.
                if (user.isAudioOpen) {
                    handUpService.allowSpeak(data)
                } else {
                    showToast(AppResources.string.gnet_invite_speaking_error)
                }
            }
            2 -> {
                handUpService.stopSpeak(data)
            }
        }
    }

    fun getHandAskData(): HandAskData {
        val state = handUpStateData.value ?: 0
        // The service's stored question is returned with handState replaced by the current
        // LiveData state; with nothing stored a fresh object carries just the state.
        return handUpService.getHandAskData()?.copy(handState = state)
            ?: HandAskData(handState = state)
    }

    fun setHandAskData(handAskData: HandAskData?) {
        handUpService.setHandAskData(handAskData)
    }

    fun handleStopAllSpeak() {
        // Stops all current speakers first, then drops every pending raised hand, clearing both
        // groups.
        handUpService.stopAllSpeak()
        handUpService.cancelAllHandsUp()
    }

    fun setHandUpTop(handUpData: HandUpData) {
        handUpService.setHandUpTop(handUpData)
    }

    fun isHandUpEnabled(): Boolean {
        // Returns true with no side effect when audio is open; otherwise it also posts state 3 so
        // observers can react.
        return if (handUpService.isAudioOpen()) {
            true
        } else {
            handUpStateData.value = 3
            false
        }
    }

    fun getUserOperations(context: Context, user: HandUpData): List<List<UserMenu>> {
        // Only the master or a joined host gets menus; everyone else gets an empty list.
        if (!ConfigService.isSelfMasterOrJoinHost()) {
            return emptyList()
        }
        val topMenus = ArrayList<UserMenu>()
        val audioMenus = ArrayList<UserMenu>()
        val basicMenus = ArrayList<UserMenu>()
        // A topIndex above 0 marks a user already brought to the front, so the menu toggles: id 12
        // cancels the front position, id 11 brings the user forward.
        val hasBeenBringUserTop = user.topIndex > 0
        val handUpMenu: UserMenu
        if (hasBeenBringUserTop) {
            handUpMenu = UserMenu(
                12,
                context.getString(AppResources.string.gnet_meeting_cancel_front)
            )
        } else {
            handUpMenu = UserMenu(
                11,
                context.getString(AppResources.string.gnet_meeting_bring_front)
            )
        }
        handUpMenu.enabled = ConfigService.isBringUserTopEnable()
        // The disable hint follows the same flag, matching the error text to whichever action the
        // menu offers.
        handUpMenu.disableHint = (
            context.getString(
                if (hasBeenBringUserTop) AppResources.string.gnet_sync_cancel_front_error
                else AppResources.string.gnet_sync_bring_front_error
            )
        )


        basicMenus.addAll(arrayListOf(
            handUpMenu,
            UserMenu(16, context.getString(AppResources.string.gnet_meeting_info))
        ))
        // Empty groups are dropped; here only basicMenus is filled, so the result holds one group
        // of two menus.
        return listOf(topMenus, audioMenus, basicMenus).filter { it.isNotEmpty() }
    }

    fun sendAsk(handAskData: HandAskData, downloadUrl: String) {
        try {
            // Builds a JSON question array: a text entry (type 0) when askMsg is non-null and a
            // file entry (type 1) when the URL is non-empty. For askMsg "hi" and URL "u" it yields
            // two entries; with both absent it sends "[]".
            val askMsg = if (null == handAskData.askMsg) null else JSONObject().apply {
                put("type", 0)
                put("value", handAskData.askMsg)
            }
            val askFile = if (downloadUrl.isEmpty()) null else JSONObject().apply {
                put("type", 1)
                put("name", handAskData.askMedia?.name)
                put("value", downloadUrl)
            }
            val questions = JSONArray()
            if (null != askMsg) {
                questions.put(askMsg)
            }
            if (null != askFile) {
                questions.put(askFile)
            }
            handUpService.handUp(questions.toString())
            // State becomes 1 and the statistic is reported only after handUp returns; if any
            // earlier step throws, the catch below logs it and these lines are skipped.
            handUpStateData.value = 1
            meetingService.sendDataToBMS(StatisticEnum.RAISE_HAND_NUM.keyName)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun sendAskMedia(handAskData: HandAskData, listener: FsUploadListener) {
        val askMedia = handAskData.askMedia
        if (null != askMedia) {
            val compressPath = askMedia.compressPath
            // The compressed file is preferred over the original when present.
            val path = compressPath ?: askMedia.path
            // Falls back to user id 0 when no self user is configured.
            val userId = ConfigService.getSelf()?.umsUserId?.toInt() ?: 0
            FSHelper.upload(path, userId, listener)
        } else {
            // With no media the listener succeeds at once with an empty URL, which sendAsk treats
            // as no attachment.
            listener.onSuccess(0, "")
        }
    }
}

/**
 * Lazily looks up a service in [ServiceManager], creating and registering it on first use.
 * User and stream services are created from the configured classes and registered under
 * both their plain and room types.
 */
private inline fun <reified T : Any> service(): Lazy<T> = lazy {
    val manager = ServiceManager
    val clz = T::class.java
    // Creation runs only when the map has no entry, so later lookups reuse the cached instance.
    if (manager.serviceMap[clz] == null) {
        if (clz == UserService::class.java || clz == RoomUserService::class.java) {
            LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
            // One instance of the configured user class is stored under both UserService and
            // RoomUserService, so either type resolves to the same object; newInstance needs a
            // no-argument constructor.
            val service = manager.userServiceClz.newInstance() as UserService
            manager.serviceMap[UserService::class.java] = service
            manager.serviceMap[RoomUserService::class.java] = service
        } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
            LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
            // Streams follow the same pattern: one instance of the configured class is registered
            // under both StreamService and RoomStreamService.
            val service = manager.streamServiceClz.newInstance() as StreamService
            manager.serviceMap[StreamService::class.java] = service
            manager.serviceMap[RoomStreamService::class.java] = service
        } else {
            manager.serviceMap[clz] = clz.newInstance()
        }
    }
    // Unchecked cast; it succeeds only if the stored instance is assignable to the requested type.
    manager.serviceMap[clz] as T
}
