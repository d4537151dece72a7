/*
 * Tracks breakout-room discussion state for a meeting and keeps dependent services in step with
 * it: the user list grouping, message room filtering, room audio recording and the room a
 * participant sits in. RoomService registers itself with the group manager, the record service and
 * the user service at construction. It reacts to their events by refreshing its cached room list,
 * re-deriving grouping and message room ids, and moving the local user between rooms. It then
 * re-broadcasts the events to registered RoomServiceCallback listeners. Room id 300 is handled
 * throughout as the main room, never as an entry of the breakout room list.
 */
package com.cydelix.service.room

import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.edu.RoomState
import com.cydelix.meeting.bizeditor.setting.EditorSettingService
import com.cydelix.meeting.bizeditor.setting.UserListSetting
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.meeting.record.RecordServiceCallback
import com.cydelix.messenger.MessageInterceptor
import com.cydelix.messenger.MessageService
import com.cydelix.sdk.callback.GroupCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.UserExtService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.UserListToGroupFilter
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserGroupNameHelper
import com.cydelix.service.user.UserListGroupTool
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.bean.UserEduGroupSortBean
import com.cydelix.service.user.TagListUpdateHelper
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.BreakoutRoomMuteState
import com.tang.meetingsdk.BreakoutRoomUser
import com.tang.meetingsdk.BreakoutRoomsAnswerType
import com.tang.meetingsdk.BreakoutRoomsDiscussionState
import com.tang.meetingsdk.BreakoutRoomsType
import java.math.BigInteger

class RoomService : BaseService() {

    companion object {
        private const val TAG = "RoomService"
    }

    /**
     * Both managers are fetched lazily from the TangService singleton; groupManager may be null,
     * so every use goes through a safe call and degrades to a no-op, null or false.
     */
    private val groupManager by lazy { TangService.getInstance().groupManager }
    private val audioManager by lazy { TangService.getInstance().audioManager }

    /**
     * Created through createService so this class shares the instances registered in
     * ServiceManager rather than owning private copies.
     */
    private val userService by lazy { createService(RoomUserService::class.java) }
    private val userExtService by lazy { createService(UserExtService::class.java) }
    private val streamService by lazy { createService(RoomStreamService::class.java) }
    private val meetingRecordService by lazy { createService(MeetingRecordService::class.java) }

    /**
     * Listeners are notified in registration order; the dispatch loops iterate this live list, so
     * a listener must not add or remove callbacks while being notified.
     */
    private val callbackList = ArrayList<RoomServiceCallback>()
    /**
     * Keyed lookup by room id that mirrors roomInfoList; both are rebuilt together by initRoomInfo
     * and exclude room 300.
     */
    private val roomInfoMap = LinkedHashMap<Long, RoomInfoBean>()
    internal val roomInfoList = ArrayList<RoomInfoBean>()
    /**
     * Id of the user who sent the most recent room invite, 0 until one arrives; each new invite
     * overwrites it and laterJoinRoom answers this user.
     */
    private var inviteUserId = 0L
    private val inviteUserSet by lazy { LinkedHashSet<Long>() }

    private val groupCallBack = object : GroupCallBack {

        override fun OnRoomUserChanged(operatorId: Long, user: BreakoutRoomUser?, presetRoomId: Long, currentRoomId: Long) {
            LogUtil.i(TAG, "onRoomUserChanged, operatorId: $operatorId, user: ${user?.keyValue}, presentRoomId: $presetRoomId, currentRoomId: $currentRoomId")
        }

        override fun OnAssignUserToRoom(operatorId: Long, dstRoomId: Long) {
            LogUtil.i(TAG, "OnAssignUserToRoom, operatorId:$operatorId, dstRoomId:$dstRoomId")
            // Local handling, which may move the user between rooms, runs before listeners hear of
            // the assignment.
            this@RoomService.onAssignUserToRoom(operatorId, dstRoomId)
            for (callback in callbackList) {
                callback.onAssignUserToRoom(operatorId, dstRoomId)
            }
        }

        override fun OnRecvRoomInvite(fromUserId: Long, roomId: Long) {
            LogUtil.i(TAG, "OnRecvRoomInvite, roomId: $roomId, fromUserId: $fromUserId")
            // Only the sender is kept; the invited room id is logged and dropped.
            inviteUserId = fromUserId
        }

        override fun OnRecvAnswerFromUser(fromUserId: Long, type: BreakoutRoomsAnswerType?) {
            LogUtil.i(TAG, "OnRecvAnswerFromUser, type: $type, fromUserId: $fromUserId")
            // Only the join-other and later answers are forwarded as RoomInviteResult; any other
            // answer type is just logged.
            if (type == BreakoutRoomsAnswerType.kInviteAnswerJoinOther) {
                val result = RoomInviteResult(userService.findUserInAll(fromUserId), AnswerStatus.JOIN_OTHER)
                for (callback in callbackList) {
                    callback.onInviteAnswer(result)
                }
            } else if (type == BreakoutRoomsAnswerType.kInviteAnswerLater) {
                val result = RoomInviteResult(userService.findUserInAll(fromUserId), AnswerStatus.LATER)
                for (callback in callbackList) {
                    callback.onInviteAnswer(result)
                }
            }
        }

        override fun OnJoinRoomResult(roomId: Long, errorCode: Long) {
            LogUtil.i(TAG, "OnJoinRoomResult, roomId: $roomId, errorCode: $errorCode")
            for (callback in callbackList) {
                callback.onJoinRoomResult(roomId, errorCode)
            }
        }

        override fun OnBreakoutRoomInfoUpdated(roomId: Long, name: String?, extend: String?) {
            LogUtil.i(TAG, "OnBreakoutRoomInfoUpdated, roomId: $roomId, name: $name, extend: $extend")
        }

        override fun OnBreakoutRoomAttrUpdated(roomId: Long, key: String?, value: Int) {
            LogUtil.i(TAG,"OnBreakoutRoomInfoUpdated, roomId: $roomId, key: $key, value: $value")
        }

        override fun OnBreakoutRoomsDiscussionStopped(uOperatorId: Long, u64TimeStamp: BigInteger?) {
            LogUtil.i(TAG, "OnBreakoutRoomsDiscussionStopped, operator: $uOperatorId, time: $u64TimeStamp")
            // The lambda yields null when RoomState holds no value, which is the case outside
            // training mode because init only seeds it there.
            RoomState.update { this?.copy(false, isCurrentMainRoom()) }
            // A null timestamp fails this comparison, so the user, stream and message room updates
            // run only for an explicit zero; listeners still receive the timestamp, with null
            // reported as 0.
            if (u64TimeStamp?.toLong() == 0L) {
                userService.onRoomDiscussionStatusChanged(false)
                streamService.onRoomDiscussionStatusChanged(false)
                updateMessageRoomId()
            }
            for (callback in callbackList) {
                callback.onRoomDiscussionStopped(uOperatorId, u64TimeStamp?.toLong() ?: 0L)
            }
            // Runs after listeners so grouping reflects the stopped discussion and the current
            // room.
            initUserGroupMode()
        }

        override fun OnBreakoutRoomsDiscussionStarted(uOperatorId: Long, u64TimeStamp: BigInteger?) {
            LogUtil.i(TAG, "OnBreakoutRoomsDiscussionStarted, operator: $uOperatorId, time: $u64TimeStamp")
            RoomState.update { this?.copy(true, isCurrentMainRoom()) }
            // The room list is refreshed first because initUserGroupMode and the group-name
            // helpers read it.
            initRoomInfo()
            userService.onRoomDiscussionStatusChanged(true)
            streamService.onRoomDiscussionStatusChanged(true)
            for (callback in callbackList) {
                callback.onRoomDiscussionStarted(uOperatorId, u64TimeStamp?.toLong() ?: 0L)
            }
            initUserGroupMode()
            updateMessageRoomId()
        }

    }

    private val recordServiceCallback = object : RecordServiceCallback {

        override fun onRecordChanged(cloudRecording: Boolean, localRecording: Boolean) {
            // 如果开始录制, 录制云端或者本地
            if (cloudRecording || localRecording) {
                checkRecordState()
            }
        }

    }

    private val userServiceCallBack = object : UserServiceCallBack {

        override fun onUserCurrentRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
            // Grouping, room audio recording and message room id depend only on the local user's
            // room, so other users' moves are just forwarded.
            if (user.isMySelf) {
                initUserGroupMode()
                checkRecordState()
                updateMessageRoomId()
            }
            for (callback in callbackList) {
                callback.onCurrentRoomIdChanged(user, oldRoomId, newRoomId)
            }
        }

        override fun onUserPresetRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
            for (callback in callbackList) {
                callback.onPresetRoomIdChanged(user, oldRoomId, newRoomId)
            }
        }
    }

    /**
     * Used when there are no breakout rooms; users are sorted by join time and named by
     * getEduRoleName, and its tag-order hook adds nothing.
     */
    private val userListGroupToolDefault by lazy {
        UserListGroupTool(
            UserListGroupEnum.SORT_JOIN_TIME,
            UserListToGroupFilter.ADD_NONE,
            object : UserGroupNameHelper() {
                override fun getUserGroupName(user: GNetUser): String? {
                    return getEduRoleName(user)
                }
            },
            object : TagListUpdateHelper() {
                override fun updateTagList(groupMap: Map<String, MutableList<GNetUser>>, tagOrderList: MutableList<String>) {

                }
            }
        )
    }

    /**
     * Groups users by the room they are currently in, for use in the main room while a discussion
     * runs.
     */
    private val userListGroupToolWithDiscussionStart by lazy {
        UserListGroupTool(
            UserListGroupEnum.GROUP_EDU,
            UserListToGroupFilter.ADD_ALL_SPECIAL,
            object : UserGroupNameHelper() {
                override fun getUserGroupName(user: GNetUser): String? {
                    return getUserEduRoomName(user.currentRoomId)
                }
            },
            object : TagListUpdateHelper() {
                override fun updateTagList(groupMap: Map<String, MutableList<GNetUser>>, tagOrderList: MutableList<String>) {
                    val tagList = ArrayList<UserEduGroupSortBean>()
                    for (entry in groupMap) {
                        tagList.add(UserEduGroupSortBean(entry.key, getUserEduRoomId(entry.key)))
                    }
                    // Tags are ordered by room id from getUserEduRoomId, so unknown names (id 0)
                    // come first and the main room (300) after smaller ids; e.g. room ids 5 and 7
                    // with the main room give the order room 5, room 7, main room.
                    tagList.sortWith { item1, item2 -> (item1.index - item2.index).toInt() }
                    for (item in tagList) {
                        tagOrderList.add(item.groupName)
                    }
                }
            }
        )
    }

    /**
     * Same as the discussion-running tool, but users are grouped by their preset room, since
     * nobody has moved yet.
     */
    private val userListGroupToolBeforeDiscussionStart by lazy {
        UserListGroupTool(
            UserListGroupEnum.GROUP_EDU,
            UserListToGroupFilter.ADD_ALL_SPECIAL,
            object : UserGroupNameHelper() {
                override fun getUserGroupName(user: GNetUser): String? {
                    return getUserEduRoomName(user.presetRoomId)
                }
            },
            object : TagListUpdateHelper() {
                override fun updateTagList(groupMap: Map<String, MutableList<GNetUser>>, tagOrderList: MutableList<String>) {
                    val tagList = ArrayList<UserEduGroupSortBean>()
                    for (entry in groupMap) {
                        tagList.add(UserEduGroupSortBean(entry.key, getUserEduRoomId(entry.key)))
                    }
                    tagList.sortWith { item1, item2 -> (item1.index - item2.index).toInt() }
                    for (item in tagList) {
                        tagOrderList.add(item.groupName)
                    }
                }
            }
        )
    }

    private val messageInterceptor = object : MessageInterceptor<Long> {

        override fun interceptMessageReceive(data: Long): Boolean {
            // Returns true for a message tagged with a positive room id that differs from the
            // local user's current room during a discussion; e.g. self in room 5: tag 7 gives
            // true, tag 5 or 0 gives false.
            return isGroupDiscussionStart() && data > 0 && userService.self.currentRoomId != data
        }

        override fun interceptHistoryMessage(): Long? {
            // During a discussion this returns the raw current room id, including 300 in the main
            // room, unlike updateMessageRoomId which maps 300 to 0.
            return if (isGroupDiscussionStart()) {
                userService.self.currentRoomId
            } else {
                0L
            }
        }

    }

    init {
        // Order matters: the room list must exist before grouping mode is chosen, and the initial
        // state is applied before listeners are registered so later events only carry changes.
        initRoomInfo()
        initRoomDiscussionStatus()
        if (ConfigService.isTraining()) {
            // RoomState is only seeded in training mode, so the RoomState.update calls in the
            // group callback act on an empty state otherwise.
            RoomState.init(RoomState(isGroupDiscussionStart(), isCurrentMainRoom()))
        }
        initUserGroupMode()
        initUserListSetting()
        checkRecordState()
        ConfigService.setMainTeam(isCurrentMainRoom())

        groupManager?.addGroupCallBackList(groupCallBack)
        meetingRecordService.addRecordServiceCallback(recordServiceCallback)
        userService.addUserCallback(userServiceCallBack)
        // Message interception is installed before the first room id update so both describe the
        // same room.
        MessageService.setMessageInterceptor(messageInterceptor)
        updateMessageRoomId()
    }

    // Looks the service up in ServiceManager, creating and registering it on first use;
    // user and stream services are registered under both their base and room classes
    private fun <T : Any> createService(clz: Class<T>): T {
        val manager = ServiceManager
        // Creation is skipped when the class is already registered, so repeated calls return one
        // shared instance; clz.cast throws ClassCastException if the stored instance is not a clz,
        // e.g. when the configured user service class is not a RoomUserService.
        if (manager.serviceMap[clz] == null) {
            if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[clz] = clz.newInstance()
            }
        }
        val service = manager.serviceMap[clz]
            ?: throw NullPointerException("null cannot be cast to non-null type ${clz.name}")
        return clz.cast(service)
    }

    /**
     * Maps a display group name back to a room id: the localized main-room name gives 300,
     * otherwise the first room in id order with that name, or 0 when none matches.
     */
    fun getUserEduRoomId(name: String): Long {
        if (name == TangSdkApp.appContext.getString(R.string.gnet_edu_main_room_name)) {
            return 300L
        }
        val roomInfoList = getRoomInfoList()
        if (roomInfoList.isNotEmpty()) {
            for (info in roomInfoList) {
                if (name == info.name) {
                    return info.id
                }
            }
        }
        return 0L
    }

    /**
     * Inverse of getUserEduRoomId; a room missing from the cache yields an empty name, which the
     * grouping tools then use as a group key.
     */
    fun getUserEduRoomName(roomId: Long): String {
        if (roomId == 300L) {
            return TangSdkApp.appContext.getString(R.string.gnet_edu_main_room_name)
        } else {
            return getRoomInfo(roomId)?.name ?: ""
        }
    }
    
    /**
     * Applies an already running discussion at construction, since the start event may have fired
     * before this service registered.
     */
    private fun initRoomDiscussionStatus() {
        if (isGroupDiscussionStart()) {
            userService.onRoomDiscussionStatusChanged(true)
            streamService.onRoomDiscussionStatusChanged(true)
        }
    }

    // 更新房间列表并排序
    private fun initRoomInfo() {
        // Both caches are cleared before rebuilding, so a null manager or a null room list leaves
        // them empty; room 300 is skipped and the list is then ordered by ascending id.
        val originList = groupManager?.breakoutRoomsInfo
        roomInfoList.clear()
        roomInfoMap.clear()
        if (originList != null) {
            for (i in 0 until originList.size) {
                val item = originList[i]
                if (item.roomId != 300L) {
                    val roomInfoBean = RoomInfoBean(item.roomId, item.name, item.extend, item.attrs, item.userList)
                    roomInfoList.add(roomInfoBean)
                    roomInfoMap[item.roomId] = roomInfoBean
                }
            }
            if (roomInfoList.size > 1) {
                roomInfoList.sortBy { (it.id) }
            }
        }
    }

    /**
     * Three cases: no breakout rooms gives join-time order with the default tool; in the main room
     * it gives education grouping with the tool matching discussion state; inside a breakout room
     * it gives join-time order with no tool.
     */
    private fun initUserGroupMode() {
        var mode: UserListGroupEnum
        var tool: UserListGroupTool?
        if (roomInfoList.isEmpty()) {
            mode = UserListGroupEnum.SORT_JOIN_TIME
            tool = userListGroupToolDefault
        } else {
            if (isCurrentMainRoom()) {
                mode = UserListGroupEnum.GROUP_EDU
                tool = if (isGroupDiscussionStart()) {
                    userListGroupToolWithDiscussionStart
                } else {
                    userListGroupToolBeforeDiscussionStart
                }
            } else {
                mode = UserListGroupEnum.SORT_JOIN_TIME
                tool = null
            }
        }
        userExtService.setDefaultGroupMode(mode, tool)
    }

    private fun initUserListSetting() {
        EditorSettingService.setUserListSetting(UserListSetting.EDU)
    }

    private fun joinPresetRoom() {
        joinRoom(userService.self.presetRoomId)
    }

    /**
     * In the main room the destination is ignored and initRoom(true) decides; elsewhere the user
     * moves only when settings make joining mandatory and is not already in the destination.
     */
    private fun onAssignUserToRoom(operatorId: Long, dstRoomId: Long) {
        val self = userService.self
        val selfRoomId = self.currentRoomId
        val roomSettings = getRoomSettings()
        if (self.currentRoomId == 300L) {
            initRoom(true)
        } else {
            if (dstRoomId == 300L) {
                // 移动到主会场
                if (roomSettings.mustJoin) {
                    joinMainRoom()
                }
            } else if (dstRoomId != selfRoomId) {
                // 移动到分会场并且不是当前分会场
                if (roomSettings.mustJoin) {
                    joinRoom(dstRoomId)
                }
            }
        }
    }

    /**
     * The message service receives the current breakout room id during a discussion and 0
     * otherwise; e.g. self in room 5 gives 5, self in room 300 gives 0, no discussion gives 0.
     */
    private fun updateMessageRoomId() {
        if (isGroupDiscussionStart()) {
            val currentRoomId = userService.self.currentRoomId
            val roomId = if (currentRoomId != 300L) currentRoomId else 0L
            MessageService.updateMeetingRoomId(roomId)
        } else {
            MessageService.updateMeetingRoomId(0)
        }
    }

    fun addCallback(callback: RoomServiceCallback) {
        callbackList.add(callback)
    }

    fun checkRecordState() {
        // 是否在录制 自己是不是录制人员
        if (meetingRecordService.isRecording() && meetingRecordService.isSelfRecordUser()) {
            val currentRoomId = userService.self.currentRoomId
            LogUtil.i(TAG, "record room audio: $currentRoomId")
            // 录制房间音频
            audioManager.recordRoomAudio(currentRoomId)
        }
    }

    fun getBreakoutRoomMuteState(roomId: Long): BreakoutRoomMuteState? {
        return groupManager?.getBreakoutRoomMuteState(roomId)
    }

    /**
     * Masters and join hosts get an empty name, so in the default tool they share one unnamed
     * group apart from students.
     */
    fun getEduRoleName(user: GNetUser): String {
        val roleName = if (!user.isRoleMasterOrJoinHost) {
            TangSdkApp.appContext.getString(R.string.gnet_edu_role_student)
        } else {
            ""
        }
        return roleName
    }

    fun getRoomInfo(roomId: Long): RoomInfoBean? {
        return roomInfoMap[roomId]
    }

    /**
     * Returns the internal list itself, which initRoomInfo clears and refills on each discussion
     * start.
     */
    fun getRoomInfoList(): List<RoomInfoBean> {
        return roomInfoList
    }

    fun getRoomSettings(): RoomSetting {
        val property = groupManager?.breakoutRoomsProperty
        val discussionState = groupManager?.breakoutRoomsDiscussionState

        val statusTimeStamp = discussionState?.timeStamp
        // The discussion timestamp is multiplied by 1000 to compare with currentTimeMillis, and
        // the later value is kept as currentTime; e.g. a missing state gives time 0, so
        // currentTime is the device clock, while teamStartTime keeps the unscaled value.
        val time = discussionState?.timeStamp?.toLong() ?: 0L
        val currentTime = System.currentTimeMillis()

        val calculateTime = run {
            val calculateTime = time * 1000
            return@run if (calculateTime > currentTime) calculateTime else currentTime
        }
        LogUtil.i(TAG, "group state -> state: ${discussionState?.discussionState}, currentTime: $calculateTime, statusTimeStamp: $statusTimeStamp")

        val settings = property?.settings
        val allowNotJoinRoom = settings?.allowNotJoinRoom
        val allowReturnToMainRoom = settings?.allowReturnToMainRoom
        val allowAutoStop = settings?.allowAutoStop
        val autoStopMinutes = settings?.autoStopMinutes
        val allowCountdownForStop = settings?.allowCountdownForStop
        val countdownSeconds = settings?.countdownSeconds
        val notifyTimeOfEndOpen = settings?.notifyTimeOfEndOpen
        val notifyTimeOfEnd = settings?.notifyTimeOfEnd
        LogUtil.i(
            TAG,
            "group setting: allowNotJoinRoom:$allowNotJoinRoom, allowReturnToMainRoom:$allowReturnToMainRoom, " +
                    "allowAutoStop:$allowAutoStop, autoStopMinutes:$autoStopMinutes, allowCountdownForStop:$allowCountdownForStop, " +
                    "countdownSeconds:$countdownSeconds, notifyTimeOfEndOpen:$notifyTimeOfEndOpen, notifyTimeOfEnd:$notifyTimeOfEnd"
        )

        // With missing settings every comparison fails: mustJoin and allowReturn become false and
        // the numeric limits 0; each limit is kept only when its enabling flag equals 1, and
        // notifyEndTime is set only in the close-waiting state.
        val roomSetting = RoomSetting(
            roomType = property?.type ?: BreakoutRoomsType.none,
            mustJoin = settings?.allowNotJoinRoom == 0L,
            allowReturn = settings?.allowReturnToMainRoom == 1L,
            teamStartTime = time,
            currentTime = calculateTime,
            countDown = if (settings?.allowCountdownForStop == 1L) settings.countdownSeconds else 0,
            duration = if (settings?.allowAutoStop == 1L) settings.autoStopMinutes else 0,
            notifyEndTime = if (discussionState?.discussionState == BreakoutRoomsDiscussionState.kCloseWaitting) time else 0L,
            notifyTime = if (settings?.notifyTimeOfEndOpen == 1L) settings.notifyTimeOfEnd else 0
        )
        LogUtil.i(TAG, roomSetting.toString())
        return roomSetting
    }

    fun hasPresetRoom(): Boolean {
        val presetRoomId = userService.self.presetRoomId
        // Zero, negative and main-room preset ids all count as having no preset room.
        return presetRoomId > 0 && presetRoomId != 300L
    }

    /**
     * 入会后初始化进入房间
     * @param checkJump 是否在分组讨论中,检查跳转对话框,默认为 false
     */
    fun initRoom(checkJump: Boolean = false, invokeBySwitch: Boolean = true) {
        val self = userService.self
        val isInMain = self.currentRoomId == 300L
        val start = isGroupDiscussionStart()
        // During a discussion only a non-master sitting in the main room is moved: custom-type
        // rooms require checkJump, other types join at once, and both need a valid preset room and
        // mandatory joining.
        if (start) {
            val settings = getRoomSettings()
            if (isInMain && !self.isRoleMaster) {
                if (settings.roomType == BreakoutRoomsType.custom) {
                    if (checkJump && hasPresetRoom() && settings.mustJoin) {
                        joinPresetRoom()
                    }
                } else if (hasPresetRoom() && settings.mustJoin) {
                    joinPresetRoom()
                }
            }
        } else {
            // With no discussion running, anyone outside the main room is sent back to it.
            if (!isInMain) {
                joinMainRoom()
            }
        }
    }

    fun inviteUsers(userId: Long, roomId: Long) {
        LogUtil.i(TAG, "invite users: userId:$userId, roomId:$roomId")
        // The invitee is remembered locally before the request goes to the group manager.
        inviteUserSet.add(userId)
        groupManager?.inviteUserToRoom(userId, roomId)
    }

    fun isCurrentMainRoom(): Boolean {
        return userService.self.currentRoomId == 300L
    }

    fun isGroupDiscussionStart(): Boolean {
        val groupDiscussionState = groupManager?.breakoutRoomsDiscussionState
        val discussionState = groupDiscussionState?.discussionState
        // A discussion counts as running both while open and while waiting to close; a null
        // manager or state gives false.
        return discussionState == BreakoutRoomsDiscussionState.kOpened
                || discussionState == BreakoutRoomsDiscussionState.kCloseWaitting
    }

    fun joinMainRoom() {
        // Masters and join hosts pass true to leaveRoom, everyone else false.
        if (userService.self.isRoleMasterOrJoinHost) {
            groupManager?.leaveRoom(true)
        } else {
            groupManager?.leaveRoom(false)
        }
    }

    fun joinRoom(roomId: Long) {
        groupManager?.joinRoom(roomId)
    }

    fun laterJoinRoom() {
        // Answers the last inviter, else the master, and falls back to user id 0 when neither is
        // known.
        val userId = if (inviteUserId != 0L) {
            inviteUserId
        } else {
            userService.master?.userId ?: 0L
        }
        LogUtil.i(TAG, "laterJoinRoom, inviteUserId:$inviteUserId")
        groupManager?.answerInviteUsers(arrayListOf(userId), 1, BreakoutRoomsAnswerType.kMoveAnswerLater)
    }

    /**
     * Listeners are dropped and the three registrations made in init are undone, and the shared
     * RoomState is cleared.
     */
    override fun release() {
        super.release()
        callbackList.clear()
        meetingRecordService.removeRecordServiceCallback(recordServiceCallback)
        userService.removeUserCallback(userServiceCallBack)
        groupManager?.removeGroupCallBackList(groupCallBack)
        RoomState.clear()
    }

    fun removeCallback(callback: RoomServiceCallback) {
        callbackList.remove(callback)
    }

    /**
     * Every method has an empty default body so a listener overrides only the events it needs.
     */
    interface RoomServiceCallback {

        fun onCurrentRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {}

        fun onPresetRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {}

        fun onAssignUserToRoom(operatorId: Long, dstRoomId: Long) {}

        fun onRoomDiscussionStarted(operatorId: Long, timestamp: Long) {}

        fun onRoomDiscussionStopped(operatorId: Long, timestamp: Long) {}

        fun onJoinRoomResult(roomId: Long, errorCode: Long) {}

        fun onInviteAnswer(inviteResult: RoomInviteResult) {}

    }
}
