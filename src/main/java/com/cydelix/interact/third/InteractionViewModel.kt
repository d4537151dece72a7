/*
 * Connects the in-room interaction features to the UI through LiveData for prize state,
 * interaction info, third-party interaction start/end events and the visible list of third-party
 * interactions. Chat custom messages, InteractionHelper callbacks and host-change callbacks are
 * registered in init and removed in onCleared. They all funnel into two paths:
 * updateInteractionInfo refreshes the prize data, and _interactionStartLiveData publishes either a
 * start payload or a null end event. onThirdInteractionChanged feeds that same start/end stream
 * from a JSON object. For hosts, init also loads the interaction list once and filters it by
 * audience settings.
 */
package com.cydelix.interact.third

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.google.gson.JsonObject
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.utils.GsonUtils
import com.cydelix.data.GetInteractionListReq
import com.cydelix.data.ThirdInteraction
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.InteractionInfo
import com.cydelix.interact.third.data.CustomMessage
import com.cydelix.interact.third.data.ExpandData
import com.cydelix.interact.third.data.InteractionCustomContent
import com.cydelix.interact.third.data.InteractionStartContent
import com.cydelix.interact.third.data.ThirdInteractionInfo
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InteractionViewModel : BaseViewModel() {
    /**
     * user service
     */
    private val userService: UserService by lazy {
        val manager = ServiceManager
        // Because serviceClass is UserService, the checks route to the user-service branch when
        // nothing is registered yet. That branch creates one instance and registers it under both
        // UserService and RoomUserService, so later lookups by either key return the same object.
        val serviceClass: Class<*> = UserService::class.java
        // Create and register the service on first use
        if (manager.serviceMap[UserService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.create(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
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
        manager.serviceMap[UserService::class.java] as UserService
    }

    /**
     * message service
     */
    private val messageService by lazy {
        MessageService
    }

    /**
     * Starts true so the first prize check can raise the red dot. setPrizeInfoRead clears it, and
     * only onPrizeNotFillIn sets it again.
     */
    private var showPrizeRedDot = true

    /**
     * 显示奖品未填写的数据，true 表示已获得奖品，并且未填写信息
     */
    val prizeNotFillInLiveData = MutableLiveData<Boolean>()

    /**
     * Written with value, not postValue, so its writers must run on the main thread; here they run
     * in viewModelScope coroutines.
     */
    val interactionInfoLiveData = MutableLiveData<InteractionInfo>()

    /**
     * Runs on the IO dispatcher, so every LiveData update inside it goes through postData or
     * postNull rather than a direct value assignment.
     */
    private suspend fun handleSignal(from: String, message: String) = withContext(Dispatchers.IO) {
        val customMessage = try {
            GsonUtils.fromJson(message, CustomMessage::class.java)
        } catch (t: Throwable) {
            LogUtil.w("fromJson", "failed: $t")
            null
        }
        // Messages that fail to parse, are not the interaction type or carry another bizType are
        // dropped silently after the parse warning.
        if (customMessage != null && customMessage.isInteractionType() && customMessage.data?.bizType == 128) {
            customMessage.data?.let {
                LogUtil.i(TAG, "handleSignal -> from: $from, message: $message")

                when (it.action) {
                    128 -> {
                        val userId = it.from?.tempUserId
                        val selfId = ConfigService.getSelf()?.userId
                        // Skips start signals sent by this user. If both ids are null they compare
                        // equal, and the signal is dropped as well.
                        if (userId == selfId) {
                            LogUtil.i(TAG, "ignore self action start signal")
                            return@withContext
                        }

                        val content = it.content?.toString()

                        if (content != null) {
                            val startContent = try {
                                GsonUtils.fromJson(content, InteractionStartContent::class.java)
                            } catch (t: Throwable) {
                                LogUtil.w("fromJson", "failed: $t")
                                null
                            }
                            startContent?.let { c ->
                                LogUtil.i(TAG, "action start -> $c")
                                // Observers receive the parsed start payload as an event. A
                                // content string that fails to parse produces nothing.
                                _interactionStartLiveData.postData(c)
                            }
                        }
                    }

                    129 -> {
                        LogUtil.i(TAG, "action end")
                        // Action 129 posts a null event, which observers treat as the interaction
                        // ending; onThirdInteractionChanged does the same for null data.
                        _interactionStartLiveData.postNull()
                    }
                }
            }
        }
    }

    private val interactionCallback = object : InteractionHelper.InteractionCallback {
        override fun onPrizeWin() {
            viewModelScope.launch {
                updateInteractionInfo(false)
            }
        }

        // Re-arms the red dot before refreshing, so a prize that still needs filling in shows
        // again even after setPrizeInfoRead.
        override fun onPrizeNotFillIn() {
            showPrizeRedDot = true
            viewModelScope.launch {
                updateInteractionInfo(true)
            }
        }
    }

    private val messageListener = object : MessageListener {
        override fun onMessageReceived(from: String, content: String) {

        }

        // Only chat custom messages are handled; the other two listener methods ignore their
        // input.
        override fun onChatCustomMessageReceived(from: String, message: String) {
            viewModelScope.launch {
                handleSignal(from, message)
            }
        }

        override fun onCustomMessageReceived(from: String, content: String) {

        }
    }

    /**
     * Always refreshes interactionInfoLiveData. The prize flag is only recomputed when
     * updatePrizeNotFillIn is true, and onPrizeWin passes false so it leaves the flag untouched.
     */
    suspend fun updateInteractionInfo(updatePrizeNotFillIn: Boolean = true) {
        val info = getInteractionInfo()
        val isBingo = info.hasPrize

        interactionInfoLiveData.value = info

        if (updatePrizeNotFillIn) {
            // Example: hasPrize true, showPrizeRedDot true and hasPrizeNotFillIn true give true.
            // After setPrizeInfoRead the same info gives false.
            prizeNotFillInLiveData.value = isBingo && showPrizeRedDot && info.hasPrizeNotFillIn
        }
    }

    suspend fun getInteractionInfo(): InteractionInfo {
        return InteractionHelper.getInteractionInfo()
    }

    private val userServiceCallBack = object : UserServiceCallBack {
        override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
            // The refresh happens only when this user is either the old or the new host; host
            // changes between other users are ignored.
            val bingo = oldHost?.isMySelf == true || newHost?.isMySelf == true
            if (bingo) {
                viewModelScope.launch {
                    updateInteractionInfo()
                }
            }
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            val bingo = user.isMySelf
            if (bingo) {
                viewModelScope.launch {
                    updateInteractionInfo()
                }
            }
        }
    }

    /**
     * Registrations here must be matched by the removals in onCleared. The interaction list is
     * fetched only when ConfigService reports this client as host.
     */
    init {
        messageService.addMessageListener(messageListener)
        InteractionHelper.addInteractionCallback(interactionCallback) // 自行定义的接口开启

        if (ConfigService.isHost()) {
            getThirdInteractionList()
        }
        userService.addUserCallback(userServiceCallBack)
    }

    /**
     * Carries both start payloads (postData) and end signals (postNull) on one event stream.
     */
    private val _interactionStartLiveData = DefaultEventLiveData<InteractionStartContent>()
    val interactionStartLiveData: LiveData<EventData<InteractionStartContent>>
        get() = _interactionStartLiveData

    private val _thirdInteractionListLiveData = MutableLiveData<List<ThirdInteraction>>()

    /**
     * Returns the launched Job so callers can wait for or cancel the load. Any exception is caught
     * and logged, and a non-success response leaves the list LiveData and ConfigService unchanged.
     */
    fun getThirdInteractionList() : Job = viewModelScope.launch {
        try {
            val meetingInfo = ConfigService.getMeetingInfo()
            val cmdlineBean = ConfigService.getCmdline()
            // Missing config values fall back to 0 or an empty string. A huid that is not a valid
            // Int also becomes 0.
            val req = GetInteractionListReq(
                userId = cmdlineBean?.huid?.toIntOrNull() ?: 0,
                userName = meetingInfo?.confHostName ?: "",
                conferenceId = cmdlineBean?.cid ?: "",
                tempConferenceId = cmdlineBean?.confId ?: "",
                customerCode = cmdlineBean?.customerCode ?: "",
                productId = 60000
            )

            val response = ServiceManager.apiService().getInteractionList(req)
            LogUtil.i(TAG, "getThirdInteractionList -> $response")
            if (response.isSuccess()) {
                val list = response.kData ?: emptyList<ThirdInteraction>()
                val audienceProperties = ConfigService.audienceProperties
                val net = audienceProperties?.net
                val displayList = mutableListOf<ThirdInteraction>()
                // Keeps "raceAnswer" and "score" entries only when the matching net setting is
                // exactly "1". Every other settingKey is dropped, and a null audienceProperties
                // yields an empty list.
                for(interaction in list) {
                    if(interaction.settingKey == "raceAnswer" && net?.raceAnswer == "1") {
                        displayList.add(interaction)
                    } else if(interaction.settingKey == "score" && net?.score == "1") {
                        displayList.add(interaction)
                    }
                }
                LogUtil.i(TAG, "getThirdInteractionList -> displayList = $displayList")
                // The filtered list is stored in ConfigService as well as in LiveData, so other
                // code reading ConfigService sees the same entries.
                ConfigService.thirdInteractionList = displayList
                _thirdInteractionListLiveData.value = displayList
            }
        } catch(t: Throwable) {
            t.printStackTrace()
            LogUtil.w(TAG, "getThirdInteractionList -> failed, $t")
        }
    }

    val thirdInteractionListLiveData: LiveData<List<ThirdInteraction>>
        get() = _thirdInteractionListLiveData

    /**
     * Removes the three listeners added in init, so this instance stops receiving messages and
     * callbacks after it is cleared.
     */
    override fun onCleared() {
        messageService.removeMessageListener(messageListener)
        InteractionHelper.removeInteractionCallback(interactionCallback)
        userService.removeUserCallback(userServiceCallBack)
    }

    /**
     * A null argument ends the interaction. Otherwise the JSON is mapped to an
     * InteractionStartContent and posted on the same event stream that handleSignal uses.
     */
    fun onThirdInteractionChanged(data: JsonObject?) {
        LogUtil.i(TAG, "onThirdInteractionChanged -> data: $data")

        if (data == null) { // 互动结束
            LogUtil.i(TAG, "end")
            _interactionStartLiveData.postNull()
        } else {
            val customMessage = try {
                GsonUtils.fromJson(data.toString(), ThirdInteractionInfo::class.java)
            } catch (t: Throwable) {
                LogUtil.w("fromJson", "failed: $t")
                null
            }
            if (customMessage == null) return
            val responseUrl = customMessage?.responseUrl ?: ""
            // Appends uuid unless the URL already contains "uuid=". For example, "path?a=1" with
            // uuid "u1" becomes "path?a=1&uuid=u1", and "path" becomes "path?uuid=u1".
            val url = if (!responseUrl.contains("uuid=")) {
                "${responseUrl}${if (responseUrl.contains("?")) "&" else "?"}uuid=${customMessage?.uuid ?: ""}"
            } else {
                responseUrl
            }
            val uuid = customMessage?.uuid ?: ""
            // Maps the float-window flag to 0 and everything else, including a missing flag, to 1.
            val isFullScreen = if (customMessage?.isFloatWindow == true) 0 else 1
            val floatWindowIconUrl = customMessage?.floatWindowIconUrl

            // A failed or absent expandData parse gives null extras, so mobileParam is null rather
            // than aborting the start event.
            val extras = customMessage?.expandData?.let {
                try {
                    GsonUtils.fromJson(it, ExpandData::class.java)
                } catch (t: Throwable) {
                    LogUtil.w("fromJson", "failed: $t")
                    null
                }
            }
            val mobileParam = extras?.mobileParam

            val content = InteractionStartContent(uuid, isFullScreen, url, floatWindowIconUrl, mobileParam)
            _interactionStartLiveData.postData(content)
        }
    }

    fun openPrizeHistory() {
        InteractionHelper.openHistoryPrizeDialog()
    }

    /**
     * Returns iconTips from the extras JSON. When destUsers is non-empty, the tips are returned
     * only if this user is among them, and null is returned otherwise.
     */
    fun parseIconTips(extras: String?): String? {
        val customContent = if (extras != null) {
            try {
                GsonUtils.fromJson(extras, InteractionCustomContent::class.java)
            } catch (t: Throwable) {
                LogUtil.w("fromJson", "failed: $t")
                null
            }
        } else {
            null
        }
        // A missing self id defaults to 0, which can never match because the check below skips
        // entries whose tempUserId is 0. Likewise, empty accids are never compared.
        val selfId = ConfigService.getSelf()?.userId ?: 0L
        val accId = ConfigService.liveUser?.accId ?: ""

        val users = customContent?.destUsers
        // A null or empty destUsers list applies no restriction, so the tips go to everyone.
        if (users != null && users.isNotEmpty()) {
            // 如果扩展信息里存在中奖人员信息

            val bingo = users.firstOrNull {
                (it.tempUserId != 0L && it.tempUserId == selfId) ||
                    (!it.accid.isNullOrEmpty() && it.accid == accId)
            }

            if (bingo == null) { // 如果中奖人员里不存在自己
                LogUtil.i(TAG, "parseIconTips -> ignored")
                return null
            }
        }

        // Also null when extras is null or fails to parse.
        return customContent?.iconTips
    }

    /**
     * Uses postValue so it can be called from any thread; the red dot stays hidden until
     * onPrizeNotFillIn fires again.
     */
    fun setPrizeInfoRead() {
        showPrizeRedDot = false
        prizeNotFillInLiveData.postValue(false)
    }

    companion object {
        private const val TAG = "InteractionViewModel"
    }
}
