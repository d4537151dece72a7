/*
 * Connects the room, audio, user and custom message services to the screen through LiveData for
 * breakout-room discussions. The init block registers four listeners, and onCleared removes them
 * again. Service callbacks then come back through initRoom, which works out the join, invite and
 * leave view flags from the discussion state, the user's role and the room settings. They also
 * push one-shot events for dialogs, join results and discussion state. The top-level getService
 * creates each service on first lookup and caches it in ServiceManager's map, so every caller
 * shares the same instance.
 */
package com.cydelix.service.room

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.Rewards
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.service.AudioService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.UserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.BreakoutRoomMuteState
import com.tang.meetingsdk.BreakoutRoomsType

class RoomViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "RoomService"
    }

    /**
     * The services are resolved lazily, but the init block uses roomService, audioService and
     * userService at once, so all three exist as soon as the view model is built.
     */
    private val audioService by lazy {
        getService<AudioService>()
    }
    private val roomService by lazy { getService<RoomService>() }
    private val userService by lazy { getService<RoomUserService>() }
    private val userExtService by lazy { getService<UserExtService>() }

    // 显示加入讨论房间view
    val joinRoomViewVisible: MutableLiveData<Boolean> = MutableLiveData()

    // 显示邀请主持人view
    val inviteViewVisible: MutableLiveData<Boolean> = MutableLiveData()

    // 离开讨论房间
    val leaveRoomViewVisible: MutableLiveData<Boolean> = MutableLiveData()

    /** 加入房间事件  */
    val roomJoinEvent: DefaultEventLiveData<RoomJoinEvent> = DefaultEventLiveData<RoomJoinEvent>()

    /** 房间事件  */
    val roomEvent: DefaultEventLiveData<RoomEvent> = DefaultEventLiveData<RoomEvent>()

    /** 加入房间结果  */
    val joinResultEvent: DefaultEventLiveData<JoinRoomResult> = DefaultEventLiveData<JoinRoomResult>()

    /** 邀请结果  */
    val inviteResultEvent: DefaultEventLiveData<RoomInviteResult> = DefaultEventLiveData<RoomInviteResult>()

    /** 关闭所有房间对话框  */
    val dismissDialogEvent: DefaultEventLiveData<Boolean> = DefaultEventLiveData<Boolean>()

    /** 讨论状态  */
    val discussionState: MutableLiveData<RoomDiscussionEvent> = MutableLiveData()

    /** 用户房间事件改变通知  */
    val userRoomChangeEvent: DefaultEventLiveData<UserRoomChangedEvent> = DefaultEventLiveData<UserRoomChangedEvent>()
    /**
     * Updated only by the audio callback, and only while a discussion is running and the notice is
     * for the user's current room.
     */
    var roomMuteAllResult:MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val roomServiceCallBack: RoomService.RoomServiceCallback =
        object : RoomService.RoomServiceCallback {
            // Any dialog still open is closed first. A user in the main room has the join flags
            // recomputed by initRoom with checkJump set. Elsewhere, the branches below pick a
            // prompt from the target room and the mustJoin setting.
            override fun onAssignUserToRoom(operatorId: Long, dstRoomId: Long) {
                dismissDialogEvent.setData(true)
                // 当前用户
                val selfCurrentRoomId: Long = userService.self.currentRoomId
                // Read before the branch even though the main-room path does not use it, because
                // both non-main branches need mustJoin and roomType.
                val roomSettings = roomService.getRoomSettings()
                if (isInMainRoom()) {
                    initRoom(true)
                } else {
                    // 300 为主会场
                    if (dstRoomId == 300L) {
                        // 被退去主会场，对于自由加入房间，才显示加入弹窗
                        if (!roomSettings.mustJoin) {
                            // Sent only when mustJoin is false; with mustJoin true, a move to the
                            // main room only closes dialogs and leaves the join view flag as it
                            // was.
                            roomJoinEvent.setData(RoomJoinEvent(RoomJoinType.JOIN_MAIN_ROOM, false, true))
                            if (roomSettings.roomType == BreakoutRoomsType.custom) {
                                joinRoomViewVisible.postValue(true)
                            } else {
                                joinRoomViewVisible.postValue(false)
                            }
                        }
                    } else if (dstRoomId != selfCurrentRoomId) {
                        // 对于自由加入房间，才显示加入弹窗
                        if (!roomSettings.mustJoin) {
                            // The event carries the target room id so the dialog can offer that
                            // room. A move into the room the user is already in falls to the else
                            // branch instead and hides the join view.
                            roomJoinEvent.setData(RoomJoinEvent(RoomJoinType.JOIN_DIALOG, false, true, dstRoomId))
                            joinRoomViewVisible.postValue(true)
                        }
                    } else{
                        joinRoomViewVisible.postValue(false)
                    }
                }
            }

            override fun onCurrentRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
                // Changes to other users are ignored. For the local user, dialogs close and
                // initRoom runs with its defaults, so checkJump is false and no join prompt event
                // is raised. Then the old and new room ids are passed on.
                if (user.isMySelf) {
                    dismissDialogEvent.setData(true)
                    initRoom()
                    userRoomChangeEvent.setData(UserRoomChangedEvent(
                        UserRoomChangeType.CURRENT_ROOM_ID,
                        oldRoomId,
                        newRoomId
                    ))
                }
            }


            override fun onInviteAnswer(inviteResult: RoomInviteResult) {
                inviteResultEvent.setData(inviteResult)
            }

            override fun onJoinRoomResult(roomId: Long, errorCode: Long) {
                // 通知加入房间结果
                val room = roomService.getRoomInfo(roomId)
                // An unknown room id gives an empty room name instead of null, so observers always
                // get a string.
                joinResultEvent.setData(JoinRoomResult(roomId, (room?.name ?: ""), errorCode))
            }

            override fun onRoomDiscussionStarted(operatorId: Long, timestamp: Long) {
                // checkJump is true so a join dialog may be raised when the discussion opens, and
                // invokeBySwitch false is passed into any RoomJoinEvent it creates.
                initRoom(true, false)
                discussionState.postValue(RoomDiscussionEvent(RoomDiscussionState.OPEN))
            }

            override fun onRoomDiscussionStopped(operatorId: Long, timestamp: Long) {
                // 立即停止
                if (timestamp == 0L) {
                    // 如果不在大房间，则要求加入大房间
                    if (!isInMainRoom()) {
                        // The must-leave event is sent before initRoom recomputes the flags, so
                        // observers see the leave request ahead of the new view state.
                        notifyMustLeave()
                    }
                    initRoom(true, false)
                    discussionState.postValue(RoomDiscussionEvent(RoomDiscussionState.NONE))
                } else {    // 待关闭
                    discussionState.postValue(
                        RoomDiscussionEvent(
                            RoomDiscussionState.CLOSE_WAIT,
                            timestamp
                        )
                    )
                }
            }
        }
    /**
     * Only type 1 rewards are handled. A user named in userIds gets one increment, or two
     * attributes updated if on stage. A room reward is checked only when the user is not named, so
     * nobody is counted twice. Each update writes the cached value plus one as a string, for
     * example stars 4 becomes "5".
     */
    private val customizedMessageListener: CustomizedMessageListener = object : CustomizedMessageListener {
            override fun onReceiveRewards(from: Long, data: String) {
                val userSelf = userService.self
                val rewards: Rewards = Rewards.fromJson(data)
                if (rewards.type == 1) {
                    if (rewards.userIds.contains(userSelf.userId)) {
                        // onStageIndex above zero counts as on stage, and only then is tempStars
                        // raised along with stars.
                        if (userSelf.onStageIndex > 0) {
                            LogUtil.d(
                                TAG,
                                "onReceiveRewards---->1.1 上台中，更新自己的用户属性tempStars 加1，stars加1"
                            )
                            userService.updateUserAttribute(
                                userSelf.userId,
                                "tempStars",
                                (userSelf.tempStars + 1).toString()
                            )
                            userService.updateUserAttribute(
                                userSelf.userId,
                                "stars",
                                (userSelf.stars + 1).toString()
                            )
                        } else {
                            LogUtil.d(
                                TAG,
                                "onReceiveRewards---->1.2 未上台，更新自己的用户属性stars加1"
                            )
                            userService.updateUserAttribute(
                                userSelf.userId,
                                "stars",
                                (userSelf.stars + 1).toString()
                            )
                        }
                    } else if (!rewards.roomIds.isEmpty()) {
                        // Room rewards match on presetRoomId, not currentRoomId, so the user's
                        // assigned group counts even when the user is elsewhere.
                        if (rewards.roomIds.contains(userSelf.presetRoomId)) {
                            if (userSelf.isRoleMasterOrJoinHost()) {
                                // Masters and joint hosts get no room reward.
                                return
                            }
                            // Both branches make the same stars update and differ only in the log
                            // text.
                            if (userSelf.onStageIndex > 0) {
                                LogUtil.d(
                                    TAG,
                                    "onReceiveRewards---->2.1 上台中，组内用户更新自己的用户属性stars加1"
                                )
                                userService.updateUserAttribute(
                                    userSelf.userId,
                                    "stars",
                                    (userSelf.stars + 1).toString()
                                )
                            } else {
                                LogUtil.d(
                                    TAG,
                                    "onReceiveRewards---->2.2 未上台，组内用户更新自己的用户属性stars加1"
                                )
                                userService.updateUserAttribute(
                                    userSelf.userId,
                                    "stars",
                                    (userSelf.stars + 1).toString()
                                )
                            }
                        }
                    }
                }
            }
        }
    private val userServiceCallBack: UserServiceCallBack = object :
        UserServiceCallBack {
        // Only logs when the local user stays on stage across a change, that is, when both the old
        // and new index are above zero.
        override fun onUserOnStageIndexChanged(user: GNetUser, oldValue: Int) {
            if (user.isMySelf && oldValue > 0 && user.onStageIndex > 0) {
                LogUtil.d(TAG, "onUserOnStageIndexChanged------------>")
            }
        }
    }
    private val audioServiceCallback: AudioService.AudioServiceCallBack = object : AudioService.AudioServiceCallBack {
        override fun onBreakoutRoomMuteStateNotify(
            roomId: Long,
            state: BreakoutRoomMuteState?
        ) {
            // Mute notices are ignored when no discussion is running. Otherwise only a notice for
            // the user's current room reaches the UI: kMuteAll posts true and any other non-null
            // state posts false.
            if (isRoomDiscussionStart()) {
                val currentRoomId: Long? = userService.self?.currentRoomId
                if (state != null && currentRoomId != null) {
                    if (currentRoomId == roomId) {
                        val roomMuteAll = state == BreakoutRoomMuteState.kMuteAll
                        // 收到allMute状态回调，修改mute ui
                        roomMuteAllResult.postValue(roomMuteAll)
                    }
                }
            }
        }
    }

    /**
     * The listener objects are property initializers declared above this block, so they already
     * exist when registered here. Moving this block above them would register nulls.
     */
    init {
        roomService.addCallback(roomServiceCallBack)
        audioService.addAudioServiceCallbackList(audioServiceCallback)
        userService.addUserCallback(userServiceCallBack)
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
        // Listeners only report changes, so a discussion that was already running when the view
        // model was built is published here as OPEN.
        checkRoomDiscussionState()
    }

    private fun checkRoomDiscussionState() {
        if (isRoomDiscussionStart()) {
            discussionState.postValue(RoomDiscussionEvent(RoomDiscussionState.OPEN))
        }
    }

    /**
     * Always closes dialogs and hands off to roomService.initRoom before reading any state, so the
     * checks below see the refreshed room data. With no discussion running, all three views are
     * hidden. checkJump controls whether prompt events may be sent. invokeBySwitch is only passed
     * through into the events.
     */
    fun initRoom(checkJump: Boolean = false, invokeBySwitch: Boolean = true) {
        dismissDialogEvent.setData(true)
        roomService.initRoom(checkJump, invokeBySwitch)
        if (roomService.isGroupDiscussionStart()) {
            val roomSettings = roomService.getRoomSettings()
            val me = userService.self
            if (isInMainRoom()) {
                inviteViewVisible.postValue(false)
                leaveRoomViewVisible.postValue(false)
                // Masters and joint hosts in the main room always get the join view, with no
                // prompt event.
                if (me.isRoleMasterOrJoinHost()) {
                    joinRoomViewVisible.postValue(true)
                } else {
                    if (roomSettings.roomType == BreakoutRoomsType.custom) {
                        if (checkJump) {
                            // Users with a preset room get a join dialog for it, but only when
                            // mustJoin is false. Users without one get a room-selection dialog
                            // that carries the mustJoin flag.
                            if (hasPresetRoom()) {
                                // 对于自由加入房间，才显示加入弹窗
                                if (!roomSettings.mustJoin) {
                                    roomJoinEvent.setData(RoomJoinEvent(
                                        RoomJoinType.JOIN_DIALOG,
                                        false,
                                        invokeBySwitch,
                                        me.presetRoomId
                                    ))
                                }
                            } else {
                                roomJoinEvent.setData(RoomJoinEvent(
                                    RoomJoinType.JOIN_SELECT_DIALOG,
                                    roomSettings.mustJoin,
                                    invokeBySwitch
                                ))
                            }
                        }
                        joinRoomViewVisible.postValue(true)
                    } else { // 非自定义分组
                        // For non-custom groups with a preset room and mustJoin true, nothing is
                        // posted, so the join view keeps its previous value.
                        if (hasPresetRoom()) {
                            // 对于自由加入房间，才显示加入弹窗
                            if (!roomSettings.mustJoin) {
                                roomJoinEvent.setData(RoomJoinEvent(
                                    RoomJoinType.JOIN_DIALOG,
                                    false,
                                    invokeBySwitch,
                                    me.presetRoomId
                                ))
                                joinRoomViewVisible.postValue(true)
                            }
                        } else {
                            joinRoomViewVisible.postValue(false)
                        }
                    }
                }
            } else { // 分组
                // In a breakout room the master can always leave and is never shown the invite
                // view. Other users can leave only if allowReturn is set or they are a joint host,
                // and they always see the invite view.
                if (me.isRoleMaster()) {
                    leaveRoomViewVisible.postValue(true)
                    inviteViewVisible.postValue(false)
                } else {
                    leaveRoomViewVisible.postValue(
                        roomSettings.allowReturn || me.isJointHost
                    )
                    inviteViewVisible.postValue(true)
                }
                if (roomSettings.roomType == BreakoutRoomsType.custom) {
                    joinRoomViewVisible.postValue(true)
                } else { // 非自定义分组
                    // For non-custom groups, a preset id of 300 hides the join view. Otherwise the
                    // view shows only when the user is away from the preset room, for example
                    // preset 5 and current 7 gives true.
                    joinRoomViewVisible.postValue(if (me.presetRoomId == 300L) false else me.currentRoomId != me.presetRoomId)
                }
            }
        } else {
            joinRoomViewVisible.postValue(false)
            inviteViewVisible.postValue(false)
            leaveRoomViewVisible.postValue(false)
        }
    }

    /**
     * The room id is optional. The callers in this class pass the user's preset room.
     */
    private fun notifyMustJoin(roomId: Long? = null) {
        roomEvent.setData(RoomEvent(RoomEventEnum.MUST_JOIN, roomId))
    }

    private fun notifyMustLeave() {
        roomEvent.setData(RoomEvent(RoomEventEnum.MUST_LEAVE))
    }

    fun getRoomInfoList(): List<RoomInfoBean> {
        return roomService.roomInfoList
    }

    fun getRoomSetting(): RoomSetting {
        return roomService.getRoomSettings()
    }

    fun getSelf(): GNetUser {
        return userService.self
    }

    fun getSelfCurrentRoomName(): String {
        return getRoomName(getSelf().currentRoomId)
    }

    fun getSelfPresetRoomName(): String {
        return getRoomName(getSelf().presetRoomId)
    }

    fun getRoomName(roomId: Long): String {
        val room = roomService.getRoomInfo(roomId)
        return room?.name ?: ""
    }

    /**
     * 用户点击加入按钮
     *
     * @return 电话入会用户返回100，否则返回200
     */
    fun handleJoinRoomClick(): Long {
        // Phone-audio users get 100 and no event. Every other path returns 200, including a
        // non-host in the main room of a non-custom group with no preset room, which sends no
        // event at all.
        val roomSetting = getRoomSetting()
        val curUser: GNetUser = getSelf()
        return if (curUser.isAudioPstn) {
            100L
        } else {
            if (isInMainRoom()) {   // 主会场
                // Hosts in the main room always get the room-selection view, whatever the room
                // type.
                if (curUser.isRoleMasterOrJoinHost()) {
                    roomJoinEvent.setData(
                        RoomJoinEvent(
                            RoomJoinType.JOIN_SELECT,
                            roomSetting.mustJoin,
                            false
                        )
                    )
                } else {
                    if (roomSetting.roomType == BreakoutRoomsType.custom) {
                        roomJoinEvent.setData(
                            RoomJoinEvent(
                                RoomJoinType.JOIN_SELECT,
                                roomSetting.mustJoin,
                                false
                            )
                        )
                        // These early returns give the same 200 as the final value below and only
                        // skip the rest of the branch.
                        return 200L
                    } else {
                        if (hasPresetRoom()) {
                            notifyMustJoin(curUser.presetRoomId)
                            return 200L
                        }
                    }
                }
            } else {
                // A user already in the preset room gets the selection view. Otherwise custom
                // groups get selection, and non-custom groups are told to join the preset room.
                if (curUser.presetRoomId == curUser.currentRoomId) {
                    roomJoinEvent.setData(
                        RoomJoinEvent(
                            RoomJoinType.JOIN_SELECT,
                            roomSetting.mustJoin,
                            false
                        )
                    )
                } else {
                    if (roomSetting.roomType == BreakoutRoomsType.custom) {
                        roomJoinEvent.setData(
                            RoomJoinEvent(
                                RoomJoinType.JOIN_SELECT,
                                roomSetting.mustJoin,
                                false
                            )
                        )
                    } else {    // 非自定义分组
                        notifyMustJoin(curUser.presetRoomId)
                    }
                }
            }
            200L
        }
    }

    fun hasPresetRoom(): Boolean {
        return roomService.hasPresetRoom()
    }

    fun inviteHost() {
        // Does nothing when there is no master. Otherwise the master is invited into the room the
        // local user is in now.
        val host = userService.master
        if (host != null) {
            roomService.inviteUsers(host.userId, getSelf().currentRoomId)
        }
    }

    fun isHostInCurrentRoom(): Boolean {
        val host = userService.master
        // False when there is no master, and also when the master is in a different room.
        return host != null && host.currentRoomId == getSelf().currentRoomId
    }

    fun isInMainRoom(): Boolean {
        return roomService.isCurrentMainRoom()
    }

    /**
     * True only when the service reports kMuteAll for the current room. A missing self or no
     * recorded state counts as not muted.
     */
    fun isRoomAllMuted(): Boolean {
        val self = userService.self
        if (self != null) {
            val roomId: Long = self.currentRoomId
            val roomAllMuteState = roomService.getBreakoutRoomMuteState(roomId)
            if (roomAllMuteState != null) {
                return roomAllMuteState == BreakoutRoomMuteState.kMuteAll
            }
        }
        return false
    }

    fun isRoomDiscussionStart(): Boolean {
        return roomService.isGroupDiscussionStart()
    }

    fun joinMainRoom() {
        LogUtil.i(TAG, "join main room")
        roomService.joinMainRoom()
    }

    fun joinPresetRoom() {
        val presetRoomId = userService.self.presetRoomId
        LogUtil.i(TAG, "join preset room, id: $presetRoomId")
        roomService.joinRoom(presetRoomId)
    }

    fun joinRoom(roomId: Long) {
        LogUtil.i(TAG, "join room: $roomId")
        roomService.joinRoom(roomId)
    }

    fun laterJoinRoom() {
        roomService.laterJoinRoom()
    }

    fun muteAllRoom(): Boolean {
        // Returns false without calling the audio service when there is no local user. Otherwise
        // the audio service's result for the current room is returned.
        return userService.self?.let {
            audioService.muteAllByRoom(it.currentRoomId)
        } ?: false
    }

    /**
     * Unregisters the same four listeners that init added. The services stay cached in
     * ServiceManager, so a listener left registered would keep this view model reachable and still
     * receive events.
     */
    override fun onCleared() {
        super.onCleared()
        roomService.removeCallback(roomServiceCallBack)
        audioService.removeAudioServiceCallbackList(audioServiceCallback)
        userService.removeUserCallback(userServiceCallBack)
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
    }

    fun unMuteAllRoom(): Boolean {
        // Same as muteAllRoom, but clears the room-wide mute, and also returns false when there is
        // no local user.
        return  userService.self?.let {
            audioService.unMuteAllByRoom(it.currentRoomId)
        } ?: false
    }
}

/**
 * 从 ServiceManager 取服务，不存在时先创建并缓存；
 * 用户服务与流服务同时以两个类型登记同一实例
 */
private inline fun <reified T : Any> getService(): T {
    // The map is keyed by Class. Each service class must have a no-argument constructor for
    // newInstance to succeed. User and stream services are created from the class set on the
    // manager and stored under both of their types. For example, getService<RoomUserService>()
    // followed by getService<UserService>() returns one shared object.
    val manager = ServiceManager
    if (manager.serviceMap[T::class.java] == null) {
        if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
            LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
            // If the configured class is not a UserService, this cast throws ClassCastException
            // before anything is stored.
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
    // The cast here is unchecked because of erasure. A wrong entry stored under T's key would only
    // fail where the result is used.
    return manager.serviceMap[T::class.java] as T
}
