/*
 * Connects the meeting app's services to a pluggable Interaction component (cards, sign-in,
 * lottery, red packets, prizes) and relays events in both directions. The services are set through
 * the setters. setUserService also registers a message listener, and its init-success event calls
 * init(accId, token, roomId), which registers config and user callbacks and hands conference and
 * user data to the component. The component itself must be supplied through init(interaction).
 * Until then, every call forwarded to it is dropped by the safe calls. Events coming back from the
 * component fan out to every registered InteractionCallback, and release() unregisters the
 * listeners and empties the callback list.
 */
package com.cydelix.interact

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.JsonObject
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.chat.ui.ChatActivity
import com.cydelix.data.Rewards
import com.cydelix.db.bean.BeanRedPacketMessage
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.messenger.MessageData
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Global singleton, so all state below is shared by every caller and survives until release()
 * clears it.
 */
object InteractionHelper {
    /**
     * Set by setUserService and nulled by release. While it is null, contactHost, getAllUserId,
     * queryUserInfo and updateSelfStars do nothing, and init skips registering the user callback.
     */
    private var userService: UserService? = null

    private var waitingRoomService: WaitingRoomService? = null

    /**
     * Assigned only by init(interaction). release() does not reset it.
     */
    private var interaction: Interaction? = null

    private var teamService: TeamService? = null

    /**
     * Dispatch follows insertion order. Adding the same callback twice makes it fire twice, and
     * removeInteractionCallback removes only one occurrence.
     */
    private val callbackList = ArrayList<InteractionCallback>()

    /**
     * Lazy, so the instance added in setUserService is the same one removed in release; removal
     * needs that identity.
     */
    private val messageListener: MessageListener by lazy {

        object : MessageListener {
            /**
             * Arrival of the messaging credentials is what triggers the conference and user setup
             * in init.
             */
            override fun onInitSuccess(accId: String, token: String, roomId: String) = init(accId, token, roomId)

            override fun onChatCustomMessageReceived(from: String, message: String) {
                interaction?.dispatchChatRoomCustomMessage(from, message)
            }

            /**
             * The MessageData argument is ignored; both overloads forward only sender and payload.
             */
            override fun onChatCustomMessageReceived(messageData: MessageData, from: String, message: String) {
                interaction?.dispatchChatRoomCustomMessage(from, message)
            }
        }
    }

    fun checkInteraction() {
        interaction?.checkInteraction()
    }

    private fun getInMeetingActivity(): InMeetingActivity? {
        // The found activity is cast, so the lookup is expected to return an InMeetingActivity
        // instance or null.
        ActivityManager.findActivity(InMeetingActivity::class.java)?.let {
            return it as InMeetingActivity
        }
        return null
    }

    // 1 = host, 2 = joint host, 3 = guest, 0 = anyone else
    private fun getRole(): Int {
        // Stays 0 when ConfigService.self is null. Checks run in priority order, so a user flagged
        // both master and joint host reports 1.
        var role = 0
        ConfigService.self?.let {
            role = if (it.isRoleMaster) 1
            else if (it.isJointHost) 2
            else if (it.isGuest) 3
            else 0
        }
        return role
    }

    private fun getUserEmail(user: GNetUser?): String {

        // The trimmed value only decides emptiness; the returned address is the untrimmed field.
        // For example, an email of "  " trims to "" and falls back to the stored TEMP_EMAIL.
        val email = user?.email?.trim()

        return if (TextUtils.isEmpty(email)) {
            // The non-null assertion relies on DataStore returning the given default "" when the
            // key is absent.
            DataStore["TEMP_EMAIL", ""]!!
        } else {
            user?.email ?: ""
        }
    }

    private fun getUserPhoneNumber(user: GNetUser?): String {

        val phoneNumber = user?.phoneNumber?.trim()

        // Preference is trimmed phoneNumber, then untrimmed mobile, then the stored TEMP_PHONE.
        // For example, phoneNumber " " with mobile "123" returns "123".
        return if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(user?.mobile)) {
            DataStore["TEMP_PHONE", ""]!!
        } else {
            if (TextUtils.isEmpty(phoneNumber)) {
                user?.mobile ?: ""
            } else {
                user?.phoneNumber?.trim() ?: ""
            }
        }
    }

    fun updateConfig() {
        // Flag order is interaction card, red envelope, sign-in, lottery; it must match
        // InteractiveConfig's parameter order.
        interaction?.initConfig(InteractiveConfig(
            ConfigService.isInteractionCardEnabled(),
            ConfigService.isRedEnvelopEnabled(),
            ConfigService.isSignInEnabled(),
            ConfigService.isLotteryEnabled()))
    }

    private fun addActivityResumeObserver(
        activity: AppCompatActivity,
        block: () -> Unit) {

        // If the activity is already resumed, the block runs synchronously; otherwise it is
        // deferred to the next ON_RESUME.
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            block()
        } else {
            // Run the block once the activity comes back to the foreground
            object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // Removing the observer before running the block makes it one-shot, so
                        // later resumes do not repeat it.
                        activity.lifecycle.removeObserver(this)
                        block()
                    }
                }
            }.also {
                activity.lifecycle.addObserver(it)
            }
        }
    }

    fun onUserNameChanged(name: String) {
        interaction?.onUserNameChanged(name)
    }

    /**
     * Registered in init and removed in release. The settings-initialised event pushes the whole
     * config, while each toggle event pushes one flag.
     */
    private val configSyncCallback = object : ConfigService.ConfigSyncCallBack {

        override fun onSettingInitialed() {

            updateConfig()
        }

        override fun onInteractiveCardChanged(enable: Boolean) {
            interaction?.onInteractiveCardConfigChanged(enable)
        }

        override fun onSignInChanged(enable: Boolean) {
            interaction?.onSignInConfigChanged(enable)
        }

        override fun onRedEnvelopeChanged(enable: Boolean) {
            interaction?.onRedEnvelopeConfigChanged(enable)
        }

        override fun onLotteryChanged(enable: Boolean) {
            interaction?.onLotteryConfigChanged(enable)
        }

        override fun onMeetingInfoShowScopeChanged() {
        }
    }

    private val waitingRoomServiceListener = object : WaitingRoomServiceListener {

        override fun onSelfStatusInWaitingRoom(isInWaitingRoom: Boolean) {
            interaction?.onWaitingRoom(isInWaitingRoom)

        }
    }

    private val userServiceCallBack: UserServiceCallBack = object : UserServiceCallBack {

        // The numeric user id is passed to the component as a string.
        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            super.onJointHostChanged(user, isJointHost)
            interaction?.onJointHostChanged(user.userId.toString(), isJointHost)
        }

        override fun onUserNameChanged(user: GNetUser) {
            user.run {

                // Only a rename of the local user is forwarded, with a null name sent as "".
                if (isMySelf) {
                    InteractionHelper.onUserNameChanged(user.userName ?: "")
                }
            }
        }

        override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
            super.onHostChanged(oldHost, newHost)
            // Either host may be null, in which case a null id string is passed.
            interaction?.onHostChanged(oldHost?.userId?.toString(), newHost?.userId?.toString())
        }
    }

    fun enableOpenPrize(): Boolean {
        return ConfigService.enableOpenPrize()
    }

    fun addInteractionCallback(callback: InteractionCallback) {
        callbackList.add(callback)
    }

    fun clearAllStatus() {
        interaction?.clearAllStatus()
    }

    fun contactHost(userId: Long?) {
        LogUtil.i("InteractionHelper", "contact host")
        // A null id is looked up as 0L. Nothing opens if no user matches or there is no top
        // activity.
        userService?.findUser(userId ?: 0L)?.apply {
            ActivityManager.topActivity?.let { ChatActivity.openChat(it, this.userId, true) }
        }
    }

    fun finishUserSpeak(userId: Long) {
        // Uses the UserService from ServiceManager rather than the stored field, so it does not
        // depend on setUserService.
        ServiceManager.getService<HandUpServiceExt>().stopSpeak(ServiceManager.getService<UserService>().findUser(userId))
    }

    fun getAllUserId(): List<Long> {
        val list = ArrayList<Long>()
        // Returns a snapshot of online user ids, or an empty list when no user service is set.
        userService?.getOnLineUsers()?.forEach {
            list.add(it.userId)
        }
        return list
    }

    suspend fun getInteractionInfo(): InteractionInfo {
        // Falls back to a default-constructed InteractionInfo when no component is attached.
        return interaction?.getInteractionInfo() ?: InteractionInfo()
    }

    fun getInteractionItem(): List<LocalInteraction> {
        return interaction?.getInteractionItem() ?: emptyList()
    }

    fun getPrizeLayout(userId: Long): Pair<View, View>? {
        // Returns null unless the meeting screen is the top activity.
        if (ActivityManager.topActivity is InMeetingActivity) {
            getInMeetingActivity()?.let {

                return it.getPrizeLayout(userId)
            }
        }

        return null
    }

    /**
     * Each call registers the config callback again and re-sends conference and user data to the
     * component.
     */
    fun init(accId: String, token: String, roomId: String) {

        ConfigService.addSyncConfigCallback(configSyncCallback)

        userService?.addUserCallback(userServiceCallBack)

        // Missing cmdline or meeting values become "" or 0L. A non-numeric huid string makes
        // toLong throw NumberFormatException instead of falling back.
        val conf = ConfInfo(
            ConfigService.cmdline?.confId ?: "",
            ConfigService.meetingInfo?.conferenceId ?: "",
            ConfigService.cmdline?.customerCode ?: "",
            ConfigService.meetingInfo?.conferenceTitle ?: "",
            ConfigService.cmdline?.huid?.toLong() ?: 0L,
            roomId)

        val self = userService?.getSelf()

        // userId and puid are parsed the same way as huid. The two "" arguments are constant, and
        // the role comes from getRole (0 to 3).
        val user = UserInfo(
            ConfigService.cmdline?.userId?.toLong() ?: 0L,
            ConfigService.cmdline?.puid?.toLong() ?: 0L,
            accId,
            token,
            self?.userName ?: "",
            getUserPhoneNumber(self),
            getUserEmail(self),
            "",
            getRole(),
            self?.imagePath ?: "",
            "")

        // The meeting service base URL is passed along with the conference and user data.
        interaction?.init(conf, user, API.meetServiceUrl)
    }

    fun inviteUserSpeak(userId: Long) {
        ServiceManager.getService<HandUpServiceExt>().inviteSpeak(ServiceManager.getService<UserService>().findUser(userId))
    }

    fun isHost(): Boolean {
        return ConfigService.isHost()
    }

    fun isLive(): Boolean {
        return ConfigService.isLiveFromCloudEvent()
    }

    fun isRedPacketEnabled(): Boolean {
        return ConfigService.isRedPacketEnabled()
    }

    fun isRoleMaster(): Boolean {
        return ConfigService.isSelfMaster()
    }

    fun isSelfRoom(roomId: Long): Boolean {
        // Returns false when ConfigService.self is null, because a Long never equals null.
        return roomId == ConfigService.self?.presetRoomId
    }

    fun makeSelfPacketMessage(sessionId: String?, message: String?, tempUserId: String, packetOrder: String) {
        ServiceManager.getService<ChatService>().makeSelfPacketMessage(sessionId, message, tempUserId, packetOrder)
    }

    fun needQueryReward(): Boolean {

        return ConfigService.isTraining()
    }

    fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int, extras: Any?) {
        LogUtil.i("Interaction", "onCurrentInteractionChanged: $imgRes, callbackList.size=${callbackList.size}, extras: $extras")
        callbackList.forEach {
            it.onCurrentInteractionChanged(imgRes, imageUrl, actionType, extras)
        }
    }

    fun onInteractionItemChanged(list: MutableList<LocalInteraction>) {
        callbackList.forEach {
            it.onInteractionItemChanged(list)
        }
    }

    fun onPrizeNotFillIn() {
        callbackList.forEach {
            it.onPrizeNotFillIn()
        }
    }

    fun onPrizeWin() {
        callbackList.forEach {
            it.onPrizeWin()
        }
    }

    fun onReceiveRewards(from: Long, rewards: Rewards) {

        interaction?.onReceiveRewards(from, rewards)
    }

    fun onThirdInteractionChanged(data: JsonObject?) {

        callbackList.forEach {

            it.onThirdInteractionChanged(data)
        }
    }

    fun openCurrentInteraction() {
        interaction?.openCurrentInteraction()
    }

    fun openHistoryPrizeDialog() {
        interaction?.openHistoryPrizeDialog()
    }

    fun openHostInteractionDialog() {
        interaction?.openHostInteractionTool()
    }

    fun openPrizeLaunchDialog() {
        interaction?.openPrizeLaunch()
    }

    fun queryRoomNameById(roomId: Long): String {
        // The room service's name wins. Otherwise room 300 gets the localized main-room name, and
        // any other id gets "".
        ServiceManager.getService<RoomService>().getRoomInfo(roomId)?.name?.let {
            return it
        }

        if (roomId == 300L) {
            return TangSdkApp.appContext.resources.getString(R.string.gnet_edu_main_room_name)
        }
        return ""
    }

    /**
     * In async mode the lookups run on the IO dispatcher and the callback runs on the main scope.
     * In sync mode the callback runs on the calling thread before this returns. Nothing is called
     * back when userService is null.
     */
    fun queryUserInfo(ids: List<String>, async: Boolean = true, callback: ((Map<String, GNetUser>) -> Unit)) {

        userService?.apply {

            if (async) {
                MainScope().launch {
                    val result = withContext(Dispatchers.IO) {
                        val map = LinkedHashMap<String, GNetUser>()

                        // isDigitsOnly("") returns true, which is why the empty-string check
                        // follows. For example, ids ["12","abc",""] look up only 12.
                        ids.filter { TextUtils.isDigitsOnly(it) }.forEach {

                            if (it != "") {

                                // Users that are not found are left out of the async result map.
                                findUser(it.toLong())?.also { user ->
                                    map[it] = user
                                }
                            }
                        }
                        map
                    }
                    callback.invoke(result)
                }
            } else {
                // Unlike the async branch, ids with no matching user are stored with a null value,
                // so the callback's map can contain nulls.
                val map = LinkedHashMap<String, GNetUser?>()
                val digitIds = ArrayList<String>()

                ids.forEach {

                    if (TextUtils.isDigitsOnly(it)) {
                        digitIds.add(it)
                    }
                }


                digitIds.forEach {

                    if (it != "") {

                        findUser(it.toLong()).also { user ->
                            map[it] = user
                        }
                    }
                }
                @Suppress("UNCHECKED_CAST")
                callback.invoke(map as Map<String, GNetUser>)
            }
        }
    }

    fun release() {
        // Unregisters every listener this object added. The interaction reference is kept, so a
        // later setUserService and init can reattach.
        ConfigService.removeSyncConfigCallback(configSyncCallback)
        userService?.removeUserCallback(userServiceCallBack)
        userService = null

        waitingRoomService?.removeWaitingRoomServiceListener(waitingRoomServiceListener)
        waitingRoomService = null

        callbackList.clear()

        MessageService.removeMessageListener(messageListener)
    }

    fun removeInteractionCallback(callback: InteractionCallback) {
        callbackList.remove(callback)
    }

    fun sendCustomMessage(sessionId: String, message: String): Boolean {
        return MessageService.sendChatRoomCustomMessage(message)
    }

    fun sendDataToBMS(keyName: String): Boolean {

        return ServiceManager.getService<MeetingService>().sendDataToBMS(keyName)
    }

    fun sendMessage(sessionId: String, message: String) {
        MessageService.sendMessage(sessionId, message)
    }

    fun setTeamService(teamService: TeamService?) {
        this.teamService = teamService
    }

    fun setUserService(userService: UserService) {
        this.userService = userService

        // Registering here means init can only be triggered by the message service after a user
        // service has been provided.
        MessageService.addMessageListener(messageListener)
    }

    fun setWaitingRoomService(waitingRoomService: WaitingRoomService) {
        this.waitingRoomService = waitingRoomService
        // The listener forwards the local user's waiting-room status to the component.
        waitingRoomService.addWaitingRoomServiceListener(waitingRoomServiceListener)
    }

    fun showRedPacketDialog(beanRedPacketMessage: BeanRedPacketMessage) {
        interaction?.showRedPacket(beanRedPacketMessage)
    }

    fun startPacketActivity(activity: Activity) {
        interaction?.startPacketActivity(activity)
    }

    fun updateRedPacketStatus(orderNo: String, opened: Boolean, received: Boolean, fail: Boolean, childOrder: String, receivedAmount: Long, qrCode: String) {
        // Fire-and-forget on the main scope; the call returns before the status update finishes.
        // Note that fail moves to the last argument position.
        MainScope().launch {
            RedPacketManager.updateRedPacketStatus(orderNo, opened, received, childOrder, receivedAmount, qrCode, fail)
        }
    }

    fun updateSelfStars(stars: Int) {
        userService?.also {
            LogUtil.i("InteractionHelper", "updateSelfStars: ${it.selfId}, stars = $stars")
            // Stars are stored as a string-valued "stars" attribute on the local user.
            it.updateUserAttribute(
                it.selfId,
                "stars",
                stars.toString())
        }
    }

    fun updateStarPrize(map: Map<Long, Pair<Int, Int>>) {
    }

    /**
     * Attaches the component that all forwarding methods target. This is separate from the
     * credential-based init overload.
     */
    fun init(interaction: Interaction) {
        this.interaction = interaction
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface InteractionCallback {
        fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int, extras: Any?) {}
        fun onInteractionItemChanged(list: MutableList<LocalInteraction>) {}
        fun onThirdInteractionChanged(data: JsonObject?) {}

        fun onPrizeNotFillIn() {}

        fun onPrizeWin() {}
    }

}
