/*
 * Keeps a client-side model of a meeting's waiting room and relays its changes to registered
 * WaitingRoomServiceListener instances. The init block registers callbacks on the user service,
 * the meeting service, the team manager (outside training) and ConfigService, then reads the open
 * flag and asks for the waiting list; release removes the same callbacks. waitingList grows in
 * onWaitingRoomUsersAdded and shrinks in onWaitingRoomUsersRemoved. A successful
 * onQueryWaitingStatus moves the entries into previousWaitingList and sets isWRListInited, so the
 * next batch of additions is treated as the full list. Host and joint-host changes recompute the
 * controller list and host-presence flags, while commands such as admit, drop, kick and open/close
 * go straight to MeetingManager or UserManager.
 */
package com.cydelix.meeting.waiting

import android.content.Context
import com.sellelor.common.utils.LogUtil
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.sdk.callback.TeamCallBack
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.UserManager
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.TeamsState
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class WaitingRoomService : BaseService() {

    companion object {

        var jumpActivityHandler: WaitingRoomJumpActivityHandler? = null

        const val TAG = "WaitingRoomService"

        /**
         * Chooses the joint-host or host string resource by controller.isJointHost, formats it
         * with the controller's userName, and then applies the matching role-name replacement
         * extension to the formatted text.
         */
        fun getShowName(context: Context, controller: GNetUser): String {
            return if (controller.isJointHost) {
                context.getString(R.string.gnet_chat_waiting_participant_send_joint_host, controller.userName)
                    .replaceJointHostRoleNameIfNeeded()
            } else {
                context.getString(R.string.gnet_chat_waiting_participant_send_host, controller.userName)
                    .replaceHostRoleNameIfNeeded()
            }
        }

    }

    /**
     * The lazy delegates resolve on first access, which for the services below is the init block.
     * Each one stays null only if its source returns null.
     */
    private val meetingManager: MeetingManager? by lazy {
        TangService.getInstance().meetingManager
    }

    private val userManager: UserManager? by lazy {
        TangService.getInstance().userManager
    }

    /**
     * getOrCreateService is declared to return a non-null T, so this value is a registered or
     * newly created service shared through ServiceManager.
     */
    private val userService: UserService? by lazy {
        getOrCreateService<UserService>()
    }

    private val meetingService: MeetingService? by lazy {
        getOrCreateService<MeetingService>()
    }

    private val waitingRoomChatService: WaitingRoomChatService? by lazy {
        getOrCreateService<WaitingRoomChatService>()
    }
    /**
     * Entries are unique by userId because onWaitingRoomUsersAdded skips known ids. Being
     * copy-on-write, the same list object handed to onWRListInited keeps any iteration already in
     * progress on a snapshot while callbacks add or remove entries.
     */
    val waitingList = CopyOnWriteArrayList<WaitingData>()

    // Entries held before a successful list query emptied waitingList.
    private val previousWaitingList = CopyOnWriteArrayList<WaitingData>()

    /**
     * Cached open flag, written by waitingRoomIsOpen(), onSetWaittingRoomStatusChanged and
     * onWaitingRoomSwitchChanged. enableControlWaitingRoom requires it.
     */
    var waitingRoomIsOpen = false
    /**
     * Rebuilt from scratch on every checkControllerIsInMeeting call: the master first (if
     * permitted), then joint hosts.
     */
    val controllerList = mutableListOf<GNetUser>()

    /**
     * Survives a rebuild of controllerList only if its userId is still present there. Otherwise it
     * becomes the first controller, or null when there are none.
     */
    var defaultController: GNetUser? = null

    //被移到等候室标识
    var inWaitingRoom = false

    //是否已经初始化完成
    var isWRListInited = false

    /**
     * Both default to true and change only through saveMeetingParams.
     */
    var isCameraOpen = true
    var isVoiceOpen = true

    /**
     * Copy-on-write, so a listener that removes itself during a forEach dispatch does not disturb
     * the loop in progress.
     */
    private val waitingRoomServiceListenerList by lazy {
        CopyOnWriteArrayList<WaitingRoomServiceListener>()
    }

    /**
     * Falls back to 0 when there is no user manager or self user. onHostAndJoinHostChanged treats
     * only ids above 0 as usable.
     */
    private val selfId: Long
        get() = userManager?.self()?.ID() ?: 0

    // 从 ServiceManager 取服务，没有时创建并登记；用户服务和流服务同时登记到房间对应的类
    private inline fun <reified T : BaseService> getOrCreateService(): T {
        val manager = ServiceManager
        if (manager.serviceMap[T::class.java] == null) {
            if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[T::class.java] = T::class.java.newInstance()
            }
        }
        // An unchecked cast; it holds because every branch above stores an instance under T's key,
        // or under a key that T equals.
        return manager.serviceMap[T::class.java] as T
    }

    /**
     * Builds a new WaitingRoomCustom on every read. optString yields an empty string for missing
     * keys. If the JSON cannot be parsed, the constructor throws before any field is set, so the
     * returned object keeps all its defaults.
     */
    val waitingRoomCustom: WaitingRoomCustom
        get() {
            var custom = WaitingRoomCustom()
            val customJS = ConfigService.waitingRoomCustom
            try {
                val json = JSONObject(customJS)
                custom.logo = json.optString("logo")
                custom.title = json.optString("title")
                custom.info = json.optString("info")
                custom.desc = json.optString("desc")
            } catch (e: Exception) {
                LogUtil.e(TAG, "parase json error!!! [${customJS}]")
            }
            return custom
        }

    val waitingRoomUsersCount: Long?
        get() = userManager?.waitingRoomUserCount().apply {
            LogUtil.i(TAG, "waitingRoomUserCount == $this")
        }

    // 是否能显示成为主持人
    private fun canShowBecomeHost(): Boolean {
        // Always false while Teams is started. Otherwise true only when eventHostSecret is
        // non-empty and config item 9 is not "1".
        return if (TangService.getInstance().teamManager?.isTeamsStart == true) false
        else (ConfigService.getExtraInfo()?.eventHostSecret.isNullOrEmpty()
                .not() && meetingService?.getConfigDataItem(9L) != "1")
    }

    /**
     * Clears every unread chat session (null session) and then hands listeners the now-empty list
     * through onWRListInited, the same callback used for a full refresh.
     */
    private fun clearWaitingList() {
        waitingList.clear()
        LogUtil.i(TAG, "------ clear WaitingList ------")
        waitingRoomChatService?.clearUnReadBySession(null)
        waitingRoomServiceListenerList.forEach {
            it.onWRListInited(waitingList)
        }
    }

    fun enableJointHostControl(): Boolean {
        // Joint-host control is on only when the synced controller setting equals exactly 1.
        return ConfigService.waitingRoomController == 1
    }

    /**
     * When the become-host option is not shown, listeners are always told true. Otherwise presence
     * is taken from whether userService.master is set, unlike the overload below, which is given
     * its value.
     */
    private fun notifyHostInMeeting() {
        if (canShowBecomeHost().not()) {
            waitingRoomServiceListenerList.forEach {
                it.onHostInMeetingChanged(true)
            }
            return
        }
        val hasHostInMeeting = userService?.master != null
        waitingRoomServiceListenerList.forEach {
            it.onHostInMeetingChanged(hasHostInMeeting)
        }
    }

    /**
     * Without control permission, all unread waiting-room chat is cleared. With permission, a
     * controller still in the waiting room admits itself (only for a valid id above 0); otherwise
     * it refreshes the list. Listeners then always get the permission flag and the controller
     * presence.
     */
    private fun onHostAndJoinHostChanged() {
        if (!hasControlWaitingRoomPermission()) {
            waitingRoomChatService?.clearUnReadBySession(null)
        } else {
            if (isInWaitingRoom()) {
                val id = selfId
                if (id > 0) {
                    admitWaitingRoomUserToMeeting(listOf(id))
                }
            } else {
                queryWaitingRoomUserList()
            }
        }

        waitingRoomServiceListenerList.forEach { it.onCanShowWR(hasControlWaitingRoomPermission()) }
        // checkControllerIsInMeeting also rebuilds controllerList and defaultController before
        // listeners receive onControllerIsInMeeting.
        val inMeeting = checkControllerIsInMeeting()
        waitingRoomServiceListenerList.forEach { it.onControllerIsInMeeting(inMeeting) }

    }

    fun addWaitingRoomServiceListener(waitingRoomServiceListener: WaitingRoomServiceListener) {
        waitingRoomServiceListenerList.add(waitingRoomServiceListener)
    }

    /**
     * Passing false to updateWaitingUsersStatus moves the users out of the waiting room, the
     * opposite of dropUserToWaitingRoom. Each user's chat session, keyed by the id as a string, is
     * marked read.
     */
    fun admitWaitingRoomUserToMeeting(userIds: List<Long>) {
        meetingManager?.updateWaitingUsersStatus(userIds, false)
        LogUtil.d(TAG, "admitWaitingRoomUserToMeeting: $userIds")
        userIds.forEach {
            waitingRoomChatService?.clearUnReadBySession(it.toString())
        }
    }

    /**
     * Example: the master lacks template permission, BizService is enabled, and the joint hosts
     * are A (permitted) and B (not). controllerList becomes [A] and the result is true.
     * defaultController stays A if it already was, and otherwise becomes A.
     */
    fun checkControllerIsInMeeting(): Boolean {
        controllerList.clear()
        LogUtil.d(TAG, "master = ${userService?.master}")
        if (userService?.master == null) {
            // Side effect: when master is unset, the first online user with isRoleMaster is
            // written back into userService.master.
            userService?.master =
                userService?.getOnLineUsers()?.find { it.isRoleMaster }
            LogUtil.d(TAG, "master = ${userService?.master} , after reset")
        }
        var hasController = userService?.master?.getTemplateCanManageWaitingRoom() == true
        if (hasController) {
            controllerList.add(userService?.master!!)
        }
        if (BizService.isEnabled()) {
            if (!userService?.jointHosts.isNullOrEmpty()) {
                // With BizService enabled, each non-null joint host must individually pass
                // getTemplateCanManageWaitingRoom.
                userService?.jointHosts?.filterNotNull()?.forEach {
                    if (it.getTemplateCanManageWaitingRoom()) {
                        controllerList.add(it)
                        hasController = true
                    }
                }
            }
        } else if (enableJointHostControl()) {
            if (!userService?.jointHosts.isNullOrEmpty()) {
                // Without BizService, joint-host control adds every non-null joint host with no
                // per-user template check.
                controllerList.addAll(userService?.jointHosts!!.filterNotNull())
                hasController = true
            }
        }

        if (controllerList.isEmpty()) {
            defaultController = null
        } else {
            controllerList.forEach {
                if (it.userId == defaultController?.userId) {
                    // Returns early when the current default is still a controller, leaving
                    // defaultController unchanged.
                    return hasController
                }
            }
            defaultController = controllerList[0]
        }
        return hasController
    }

    fun checkHostInMeeting() {
        // Presence here comes from userService.hasMasterInMeeting() evaluated inside the launched
        // coroutine, not from the cached master field.
        launch {
            if (userService?.hasMasterInMeeting() == true) {
                notifyHostInMeeting(true)
            } else {
                notifyHostInMeeting(false)
            }
        }
    }

    /**
     * Passing true puts the users into the waiting room. The result is the manager's return value
     * (null without a manager); apply only adds the log line.
     */
    fun dropUserToWaitingRoom(userIds: List<Long>) =
        meetingManager?.updateWaitingUsersStatus(userIds, true)
            .apply { LogUtil.d(TAG, "dropUserToWaitingRoom: $userIds") }

    fun enableControlWaitingRoom(): Boolean {
        val configService = ConfigService
        LogUtil.d(TAG, "meetingSyncConfig:waitingRoomController=${configService.waitingRoomController}")
        // Example: the room is open, self is not master, isHost() is true and the controller
        // setting is 2. The result is false, because joint-host control needs the setting to be 1.
        return waitingRoomIsOpen &&
                (configService.isSelfMaster() ||
                        (configService.isHost() && enableJointHostControl()))
    }

    /**
     * The defaultController property already produces getDefaultController/setDefaultController on
     * the JVM. The JvmName on this pair avoids a platform declaration clash, so Java callers see
     * getDefaultControllerCall and setDefaultControllerCall.
     */
    @JvmName("getDefaultControllerCall")
    fun getDefaultController(): GNetUser? {
        return defaultController
    }

    @JvmName("setDefaultControllerCall")
    fun setDefaultController(controller: GNetUser) {
        defaultController = controller
    }

    fun isInWaitingRoom(): Boolean {
        try {
            // Refreshes the cached inWaitingRoom from the self user's "inWaitingRoom" property. If
            // there is no self user, or the lookup throws, the previous value (also set by the
            // callbacks) is returned.
            userManager?.self()?.let { user ->
                inWaitingRoom = userManager?.getUserProperty(user, "inWaitingRoom", false) ?: false
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "inWaitingRoom: ${e.message}")
        }
        LogUtil.i(TAG, "inWaitingRoom: $inWaitingRoom")
        return inWaitingRoom
    }

    fun hasControlWaitingRoomPermission(): Boolean {
        val enable = enableControlWaitingRoom()
        LogUtil.i(TAG, "hasControlWaitingRoomPermission == : $enable")
        return enable
    }

    fun needJoinWaitingRoom(): Boolean {
        // True only for a user who is in the waiting room and is not allowed to control it.
        return isInWaitingRoom() && !hasControlWaitingRoomPermission()
    }


    fun queryWaitingRoomUserList() {
        // Returns without effect here. waitingList itself changes only through the callbacks below
        // and clearWaitingList.
        if (!isControlWaitingRoomEnable()) return

        if (hasControlWaitingRoomPermission()) {
            LogUtil.i(TAG, "queryWaitingRoomUserList =======================")
            launch {
                meetingManager?.queryWaitingRoomUserList()
                LogUtil.i(TAG, "queryWaitingRoomUserList =======================")
            }
        }
    }

    override fun release() {
        // Unregisters exactly what init registered, including the same training condition around
        // the team callback.
        super.release()
        userService?.removeUserCallback(userServiceCallBack)
        meetingService?.removeMeetingCallback(meetingServiceCallBack)

        if (!ConfigService.isTraining()) {
            TangService.getInstance().teamManager?.removeUserCallBackList(teamCallBack)
        }
        ConfigService.removeSyncConfigCallback(configSyncCallBack)
    }

    fun removeUserFromWaitingRoom(userIds: List<Long>) {
        // Kicks users one id at a time; an empty list makes no calls.
        userIds.forEach {
            userManager?.kickout(it)
        }
    }

    fun removeWaitingRoomServiceListener(waitingRoomServiceListener: WaitingRoomServiceListener) {
        waitingRoomServiceListenerList.remove(waitingRoomServiceListener)
    }

    fun saveMeetingParams(isCameraOpen: Boolean, isVoiceOpen: Boolean) {
        this.isCameraOpen = isCameraOpen
        this.isVoiceOpen = isVoiceOpen
    }

    //是否可以控制等候室
    fun isControlWaitingRoomEnable(): Boolean {
        return false
    }

    fun setWaitingRoomStatus(isOpen: Boolean) {
        // The setWaitingRoomStatus request runs inside the string template, so building this log
        // message is what sends it. The next line then re-reads the meeting property and updates
        // waitingRoomIsOpen.
        LogUtil.i(TAG, "setWaitingRoomStatus == isOpen: $isOpen, it: ${meetingManager?.setWaitingRoomStatus(isOpen)}")
        LogUtil.i(TAG, "setWaitingRoomStatus == waitingRoomIsOpen: ${waitingRoomIsOpen()}")
    }

    private fun waitingRoomIsOpen(): Boolean {
        // Reads the meeting property with false as the default and caches it in the field of the
        // same name.
        waitingRoomIsOpen = meetingService?.getPropertyValue("waitingRoomIsOpen", false) ?: false
        LogUtil.i(TAG, "waitingRoomIsOpen: $waitingRoomIsOpen")
        return waitingRoomIsOpen
    }


    private val userServiceCallBack: UserServiceCallBack = object : UserServiceCallBack {

        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            LogUtil.i(TAG, "onHostChanged -----------------")
            onHostAndJoinHostChanged()
            // Presence is re-sent after onHostAndJoinHostChanged because a new master changes the
            // value of userService.master.
            notifyHostInMeeting()
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            LogUtil.i(TAG, "onJointHostChanged -----------------")
            onHostAndJoinHostChanged()
        }

        override fun onUsersAdded(userList: List<GNetUser>) {
            if (userList.isNotEmpty()) {
                userList.forEach {
                    // Reacts once per batch: the first host or joint host found triggers a
                    // refresh, and the rest of the batch is skipped.
                    if (it.isJointHost || it.isRoleMaster) {
                        onHostAndJoinHostChanged()
                        notifyHostInMeeting()
                        return
                    }
                }
            }
        }

        override fun onUsersInitialed() {
            notifyHostInMeeting()
        }

        override fun onWaitingRoomUsersAdded(userList: List<GNetUser>) {
            LogUtil.i(TAG, "onWaitingRoomUsersAdded -----------------$userList")
            // Adds only ids not already listed, so repeated notifications do not duplicate
            // entries.
            userList.forEach { user ->
                if (!waitingList.any { it.userId == user.userId }) {
                    waitingList.add(WaitingData(user.userId, user))
                }
            }
            //被移到等候室
            if (userList.any { it.userId == selfId }) {
                LogUtil.i(TAG, "onSelfStatusInWaitingRoom：$selfId - true")
                inWaitingRoom = true
                waitingRoomServiceListenerList.forEach {
                    it.onSelfStatusInWaitingRoom(true)
                }
            }

            // After a successful query emptied the list, this batch counts as the complete list.
            // Example: previous [1,2,3] and batch [2,3] give waitingList [2,3], user 1's unread
            // chat is cleared, and listeners receive [2,3]. A later batch [4] goes to
            // onWRUsersAdded([4]) instead.
            if (isWRListInited) {
                previousWaitingList.filter { userId -> !waitingList.any { it.userId == userId.userId } }
                    .forEach {
                        LogUtil.i(TAG, "who is joined then clear unread record：${it.user?.userName}")
                        waitingRoomChatService?.clearUnReadBySession(it.userId.toString())
                    }
                previousWaitingList.clear()
                waitingRoomServiceListenerList.forEach {
                    it.onWRListInited(
                        waitingList
                    )
                }
            } else {
                waitingRoomServiceListenerList.forEach { it.onWRUsersAdded(userList) }
            }
            // Reset after every batch, so only the first batch following a query is treated as a
            // full list.
            isWRListInited = false
        }

        override fun onWaitingRoomUsersRemoved(userIdList: List<Long>?) {
            LogUtil.i(TAG, "onWaitingRoomUsersRemoved -----------------$userIdList")
            val users =
                mutableListOf<GNetUser>()
            // Only ids still in waitingList contribute GNetUser objects to the listener payload. A
            // null id list leaves the payload empty.
            userIdList?.forEach { id ->
                waitingList.filter { it.userId == id }.forEach {
                    it.user?.let { user ->
                        users.add(user)
                    }
                    waitingList.remove(it)
                }

            }
            // When self is among the removed ids, every unread session is cleared at once and the
            // per-id clearing is skipped.
            if (userIdList?.any { it == selfId } == true) {
                LogUtil.i(TAG, "onSelfStatusInWaitingRoom: $selfId - false")
                LogUtil.i(TAG, "update all msg to readed !!!")
                inWaitingRoom = false
                waitingRoomChatService?.clearUnReadBySession(null)
                waitingRoomServiceListenerList.forEach {
                    it.onSelfStatusInWaitingRoom(false)
                }
            } else {
                userIdList?.forEach {
                    LogUtil.i(TAG, "update [$it] msg to readed !!!")
                    waitingRoomChatService?.clearUnReadBySession(it.toString())
                }
            }

            waitingRoomServiceListenerList.forEach { it.onWRUsersRemoved(users) }
        }

        override fun onChangeRoleFailed(errorId: Long) {
            waitingRoomServiceListenerList.forEach { it.onChangeUserRoleFailed(errorId) }
        }

    }

    private val meetingServiceCallBack: MeetingServiceCallBack = object : MeetingServiceCallBack {

        // For each listener, the status is sent before the permission flag, and the permission
        // flag is recomputed from the just-updated open flag. An open room triggers a list query;
        // a closed one empties the list.
        override fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
            LogUtil.i(TAG, "onSetWaittingRoomStatusChanged == userId：$userId, isOpen: $isOpen")
            waitingRoomIsOpen = isOpen
            waitingRoomServiceListenerList.forEach {
                it.onSetWRStatusChanged(waitingRoomIsOpen, userId)
                it.onCanShowWR(hasControlWaitingRoomPermission())
            }
            if (waitingRoomIsOpen) {
                queryWaitingRoomUserList()
            } else {
                clearWaitingList()
            }
        }

        override fun onQueryWaitingStatus(isSucceed: Boolean) {
            LogUtil.i(TAG, "onQueryWaitingStatus == isSucceed：$isSucceed")
            // On failure nothing changes, and isWRListInited keeps its previous value.
            if (isSucceed) {
                previousWaitingList.addAll(waitingList)
                waitingList.clear()
                isWRListInited = true
            }
        }

        override fun onMeetingReadyChanged(meetingReady: Boolean) {
            if (meetingReady) {
                // On reconnection the list is re-queried before listeners hear onReConnected.
                queryWaitingRoomUserList()
                waitingRoomServiceListenerList.forEach {
                    it.onReConnected()
                }
            } else {
                waitingRoomServiceListenerList.forEach {
                    it.onDisConnected()
                }
            }
        }
    }

    private val configSyncCallBack = object : ConfigService.ConfigSyncCallBack {
        override fun onWaitingRoomControllerChanged(controller: Int) {
            LogUtil.i(TAG, "onWaitingRoomControllerChanged == controller: $controller")
            // Uses enableControlWaitingRoom directly, with the new controller setting already
            // readable from ConfigService, then rebuilds the controllers.
            waitingRoomServiceListenerList.forEach { it.onCanShowWR(enableControlWaitingRoom()) }
            val inMeeting = checkControllerIsInMeeting()
            waitingRoomServiceListenerList.forEach { it.onControllerIsInMeeting(inMeeting) }
        }

        override fun onWaitingRoomCustomChanged(custom: String) {
            LogUtil.i(TAG, "onWaitingRoomCustomChanged == custom: $custom")
        }

        override fun onWaitingRoomSwitchChanged(isOpen: Boolean) {
            LogUtil.i(TAG, "onWaitingRoomSwitchChanged == isOpen：$isOpen")
            // Updates the cached flag and notifies listeners but, unlike
            // onSetWaittingRoomStatusChanged, neither queries nor clears waitingList.
            waitingRoomIsOpen = isOpen
            waitingRoomServiceListenerList.forEach {
                it.onQueryWRStatus(waitingRoomIsOpen)
            }
        }

        override fun onWaitingRoomWhoStayChanged(who: Int) {
            LogUtil.i(TAG, "onWaitingRoomWhoStayChanged == who：$who")
        }

    }

    private val teamCallBack = object : TeamCallBack {

        override fun onTeamsStatusChanged(state: TeamsState?) {
            // Only the open and close states matter, because canShowBecomeHost depends on whether
            // Teams is started.
            if (state == TeamsState.open || state == TeamsState.close) {
                notifyHostInMeeting()
            }
        }

    }

    /**
     * Sits after the callback properties because Kotlin runs property initializers and init blocks
     * in declaration order; placed earlier, it would register callbacks that are still null. The
     * open flag is read before the list query.
     */
    init {
        userService?.addUserCallback(userServiceCallBack)
        meetingService?.addMeetingCallback(meetingServiceCallBack)

        if (!ConfigService.isTraining()) {
            TangService.getInstance().teamManager?.addUserCallBackList(teamCallBack)
        }

        InteractionHelper.setWaitingRoomService(this)
        ConfigService.addSyncConfigCallback(configSyncCallBack)
        waitingRoomIsOpen()
        queryWaitingRoomUserList()
    }

    fun isInWaitingRoom(userId: Long): Boolean {
        // Checks only the cached waitingList, while the no-argument overload asks UserManager
        // about the self user.
        if (waitingList.any { it.userId == userId }) return true
        return false
    }

    /**
     * The same rule as the no-argument version, except that presence is supplied by the caller,
     * here from checkHostInMeeting.
     */
    private fun notifyHostInMeeting(inMeeting: Boolean) {
        if (canShowBecomeHost().not()) {
            waitingRoomServiceListenerList.forEach {
                it.onHostInMeetingChanged(true)
            }
            return
        }
        waitingRoomServiceListenerList.forEach {
            it.onHostInMeetingChanged(inMeeting)
        }
    }
}
