/*
 * Receives user-list and user-property events from the meeting SDK and applies them to the shared
 * state held by UserService: its local user map, joint-host map, MCU and meeting-room stores, live
 * display map and camera-error set. The results are then forwarded to every listener in
 * userServiceCallBackList. Additions are handled at once, while removals are serialised:
 * onUsersRemoved runs one removal pass and starts a CheckUserRemoveTask coroutine, and ids that
 * arrive while that job is still running are parked in removeUserList under lock. doUsersRemove
 * and onUsersAdded exchange entries through liveDisplayUserMap, so a live display entry left by a
 * departing user is withdrawn once a user with the same liveId joins. Property changes are decoded
 * one at a time, written onto the local GNetUser, and finish with a shared store update and
 * listener notification.
 */
package com.cydelix.service.user

import android.util.Log
import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.callback.UserCallBack
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.IUserPropertiesEvent
import com.tang.meetingsdk.QSStreamType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds no user data of its own apart from the pending-removal queue; every map and store it
 * changes belongs to the UserService passed in.
 */
class UserCallBackHandler(private val userService: UserService) :
    UserCallBack {
    private val TAG_REMOVE = "RemoveUser"
    /**
     * The coroutine started by checkUserRemove; onUsersRemoved runs a new removal pass only while
     * this is null or completed.
     */
    private var removeUserJob: Job? = null
    /**
     * Ids from onUsersRemoved that arrived while removeUserJob was still active; it is read and
     * written under lock and is distinct from the local list of the same name inside
     * doUsersRemove.
     */
    var removeUserList: MutableList<Long> = mutableListOf()
    /**
     * Monitor that guards removeUserJob and removeUserList together, so checking the job and
     * queuing ids happen as one step.
     */
    val lock = Any()

    /**
     * Builds GNetUser objects for the new SDK ids, files each one into the store that matches its
     * kind, and then notifies listeners of removals first and additions second.
     */
    override fun onUsersAdded(idList: List<Long>?) {
        val checkList = ArrayList<GNetUser>()
        val addList = ArrayList<GNetUser>()
        var userCountNotify = false
        val phoneUserList = ArrayList<GNetUser>()

        idList?.forEach { id ->
            val user = userService.sdkUserToGNetUser(userService.findSdkUser(id))
            // A live display entry left behind by doUsersRemove for this liveId is dropped here
            // and later reported as removed, so listeners stop showing it now that a real user
            // with that liveId is back.
            if (user.liveId.isNotEmpty() && userService.liveDisplayUserMap.containsKey(user.liveId)) {
                userService.liveDisplayUserMap[user.liveId]?.let { removeUser ->
                    addList.add(removeUser)
                }
                userService.liveDisplayUserMap.remove(user.liveId)
            }
            // MCU equipment and meeting-room or hub users go only into their own stores, not into
            // localUserMap, so they are not added to checkList; the flag still makes the user
            // count get refreshed.
            if (user.isMcuEquipment) {
                userService.mcuUserStore.addMcuUser(user)
                userCountNotify = true
            } else if (user.isMtgRoomUser || user.isTeamsHubRoomUser) {
                userService.mtgUserStore.addMTGUser(user)
                userCountNotify = true
            } else {
                if (user.isPhoneUser) {
                    // A phone user is only added when checkDataAndPhoneUser returns false for it;
                    // otherwise it is skipped entirely and no listener hears about it.
                    if (!userService.checkDataAndPhoneUser(arrayListOf(user))) {
                        phoneUserList.add(user)
                        userService.localUserMap[id] = user
                        checkList.add(user)
                    }
                } else {
                    userService.localUserMap[id] = user
                    checkList.add(user)
                    // The first master and the first main speaker seen are kept; a later user with
                    // the same role does not replace one already set.
                    if (user.isRoleMaster && userService.master == null) {
                        userService.master = user
                    }
                    if (user.isJointHost) {
                        userService.jointHostMap[user.userId] = user
                        // Each joint host gets the current counter value and the counter then goes
                        // up, so hosts added in one batch, e.g. at counter 4, receive 4, 5, 6 in
                        // list order.
                        user.joinHostIndex = userService.joinHostIndex++
                    }
                    if (userService.mainSpeaker == null && user.isRoleMainSpeaker) {
                        userService.mainSpeaker = user
                    }
                }
            }
        }
        // Removals go out before additions, so a listener drops the display entry for a liveId
        // before it sees the joining user that replaces it.
        if (addList.isNotEmpty()) {
            userService.userServiceCallBackList.forEach {
                it.onUsersRemoved(addList)
            }
        }

        // Listeners are called even with an empty checkList when only MCU or meeting-room users
        // arrived, so the count change still reaches them.
        if (checkList.isNotEmpty() || userCountNotify) {
            userService.notifyUserCountChanged()
            userService.userServiceCallBackList.forEach {
                it.onUsersAdded(checkList)
            }
        }
        // Weights and member count are updated on every call, including when idList is null and
        // nothing was added.
        userService.updateUserWeight(checkList)
        userService.updateMemberCount()
    }

    override fun onUsersRemoved(idList: List<Long>?) {
        Log.d(TAG_REMOVE, "onUserRemove, $idList")
        // A null idList does nothing at all, not even the member count refresh below.
        idList?.let {
            synchronized(lock) {
                Log.d(TAG_REMOVE, "job status, ${removeUserJob?.isCompleted}")
                // With no job or a finished one, this call does the removal itself and starts the
                // follow-up task; while a job is still running, the ids are only queued and no
                // second job is started here.
                if ((removeUserJob == null) || (removeUserJob!!.isCompleted)) {
                    doUsersRemove(it)
                    checkUserRemove()
                } else {
                    // a removal is still running, queue the ids for it
                    removeUserList.addAll(it)
                    Log.d(TAG_REMOVE, "add all, $removeUserList")
                }
            }

            // Runs after the lock is released and on both paths, so the count is refreshed even
            // when the ids were only queued.
            userService.updateMemberCount()
        }
    }

    /**
     * Must be called while holding lock, as onUsersRemoved does, because it replaces
     * removeUserJob, which other callers check under that lock.
     */
    fun checkUserRemove() {
        Log.d(TAG_REMOVE, "checkUserRemove")
        // userService acts as the coroutine scope, so the task lives as long as that scope and not
        // as long as this handler.
        removeUserJob = userService.launch {
            CheckUserRemoveTask(this@UserCallBackHandler).invoke()
        }
    }

    /**
     * Clears every local trace of each id, builds the list of removed users, and hands the
     * listener notification to background tasks.
     */
    fun doUsersRemove(idList: List<Long>) {
        // Shadows the queue field of the same name; inside this method removeUserList means only
        // these snapshots.
        val removeUserList = ArrayList<GNetUser>()
        val checkList = ArrayList<GNetUser>()

        var user: GNetUser?
        Log.d(TAG_REMOVE, "doUsersRemove, $idList")
        for (id in idList) {
            user = userService.findLocalUser(id)
            // findLocalUser may not know the id, so the snapshot is built from the id as well as
            // the user and the removal is still reported.
            val removedGNetUser = RemovedUserSnapshot.preserveRemovedUserId(
                id,
                user
            )
            removeUserList.add(removedGNetUser)
            userService.localUserMap.remove(id)
            userService.jointHostMap.remove(id)
            userService.mcuUserStore.removeUser(id)
            userService.mtgUserStore.removeUser(id)
            // Uses the snapshot rather than the live entry, because the localUserMap entry has
            // just been removed.
            userService.checkIsMainRoleLeave(removedGNetUser)
            userService.cameraErrorSet.remove(id)
            // If the leaving user had a live stream entry, that entry is stored in
            // liveDisplayUserMap and announced as added, so the stream stays listed until
            // onUsersAdded sees the same liveId again.
            if (removedGNetUser.liveId.isNotEmpty() && userService.liveUserMap.containsKey(removedGNetUser.liveId)) {
                userService.liveUserMap[removedGNetUser.liveId]?.let { liveDisplayUser ->
                    checkList.add(liveDisplayUser)
                    userService.liveDisplayUserMap[removedGNetUser.liveId] = liveDisplayUser
                }
            }
        }
        // The count-change notice goes out at once, while the removal and addition notices run
        // later in coroutines whose order relative to each other is not fixed here.
        userService.notifyUserCountChanged()
        userService.launch {
            DoUsersRemoveTask(userService, removeUserList).invoke()
        }
        // No addition task is started when no leaving user had a live entry.
        if (checkList.isNotEmpty()) {
            userService.launch {
                UsersAddedTask(userService, checkList).invoke()
            }
        }
    }

    /**
     * Waiting-room users are only converted and forwarded; none of the local maps or stores are
     * touched, and listeners are called even for a null or empty idList.
     */
    override fun onWaitingRoomUsersAdded(idList: List<Long>?) {
        val checkList: MutableList<GNetUser> = ArrayList()
        idList?.forEach { id ->
            val user = userService.sdkUserToGNetUser(userService.findWaitingRoomUser(id))
            checkList.add(user)
        }
        userService.userServiceCallBackList.forEach {
            it.onWaitingRoomUsersAdded(checkList)
        }
    }

    /**
     * Forwards the raw id list, null included, without looking the users up.
     */
    override fun onWaitingRoomUsersRemoved(idList: List<Long>?) {
        userService.userServiceCallBackList.forEach {
            it.onWaitingRoomUsersRemoved(idList)
        }
    }

    override fun onRecoverRoleFailed(userId: Long, roleId: Long, userIdList: List<Long>?) {
    }

    /**
     * Forwards the error id unchanged to every listener.
     */
    override fun OnChangeRoleFailed(errorId: Long) {
        userService.userServiceCallBackList.forEach {
            it.onChangeRoleFailed(errorId)
        }
    }

    override fun onRoleLost(userIds: List<Long>) {
        userService.userServiceCallBackList.forEach {
            it.onRoleLost(userIds)
        }
    }

    override fun onSwitchRoleFailed(userId: Long, roleId: Long, newRoleId: Long, userIdList: List<Long>?) {
    }

    /**
     * Each property in the event is handled in turn, so several properties of one user can each
     * produce their own listener notification within one call.
     */
    override fun onUserPropertiesChanged(uUserID: Long, pPropertiesEvent: IUserPropertiesEvent) {
        val propertiesCount = pPropertiesEvent.Count()
        for (i in 0 until propertiesCount) {
            val propertyInfo = pPropertiesEvent.GetAt(i)
            val propertyName = propertyInfo.m_pPropertyName
            val newValue = propertyInfo.m_pNewValue
            propertyName ?: continue
            // Both lookups are repeated for every property; localUser is used as non-null
            // throughout, while the SDK user may be null, which the cases using Name, Roles,
            // Email, Type or Phone check.
            val localUser = userService.findLocalUser(uUserID)
            val user = userService.findSdkUser(uUserID)
            // Stays none for cases that only log or send their own notification, such as
            // currentRoomId, presetRoomId, status and muteState, and for unknown names; those skip
            // the shared update at the end.
            var changeType = GNetUser.PropertyChangeType.none
            var currentRoomId : Long
            var value : Long
            when (propertyName) {
                "audioStatus" -> {
                    changeType = GNetUser.PropertyChangeType.chgAudioStatus
                    val oldValue = propertyInfo.m_pOldValue
                    // The old value is read only for logging; the stored status comes from the
                    // user manager, or 0 when there is no user manager.
                    val oldStatus = userService.getVariantValue(oldValue, -1L)
                    localUser.audioStatus = userService.userManager?.getUserAudioStatus(user) ?: 0L
                    val newStatus = userService.getVariantValue(newValue!!, -1L)
                    LogUtil.i(
                        "UserService",
                        "user [$uUserID] audio changed, old status is $oldStatus, new status is $newStatus"
                    )
                }
                "currentRoomId" -> {
                    currentRoomId = localUser.currentRoomId
                    // The old room id is captured before the overwrite so listeners receive both
                    // the old and the new value.
                    value = userService.getVariantValue(newValue!!, 0L).toLong()
                    localUser.currentRoomId = value
                    LogUtil.i("RoomService", "user currentRoomId changed, userId:${localUser.userId} old: $currentRoomId, new: $value")
                    userService.notifyUserRoomIdChanged(localUser, currentRoomId, value)
                }
                "presetRoomId" -> {
                    val presetRoomId = localUser.presetRoomId
                    val newPresetRoomId = userService.getVariantValue(newValue!!, 0L).toLong()
                    localUser.presetRoomId = newPresetRoomId
                    LogUtil.i("RoomService", "user presetRoomId changed, old: $presetRoomId, new: $newPresetRoomId")
                    userService.notifyUserPresetRoomIdChanged(localUser, presetRoomId, newPresetRoomId)
                }
                "currentTeamId" -> {
                    changeType = GNetUser.PropertyChangeType.chgCurrentTeamId
                    // The stored team id is read back right after being set, so a value other than
                    // "0" removes the user through the normal removal path, and the shared update
                    // below still runs for it.
                    localUser.currentTeamId = userService.getVariantValue(newValue!!, "0") as String
                    // joining a team removes the user from the list, team "0" adds them back
                    if(localUser.currentTeamId != "0")
                        onUsersRemoved(mutableListOf(localUser.userId))
                    else
                        onUsersAdded(mutableListOf(localUser.userId))
                }
                "presetTeamId" -> {
                    changeType = GNetUser.PropertyChangeType.chgPresetTeamId
                    localUser.presetTeamId = userService.getVariantValue(newValue!!, "0") as String
                }
                "transparent" -> {
                    changeType = GNetUser.PropertyChangeType.chgTransparent
                    // Only the string "1" counts as transparent; any other value, including the
                    // default "0", sets false.
                    localUser.transparent = userService.getVariantValue(newValue!!, "0") == "1"
                }
                "jobTitle" -> {
                    changeType = GNetUser.PropertyChangeType.chgJobTitle
                    localUser.jobTitle = userService.getVariantValue(newValue!!, "") as String
                }
                "joinTag" -> {
                    changeType = GNetUser.PropertyChangeType.chgJoinTag
                    if (localUser.isMySelf) {
                        // Only the join tag of the local participant is kept, in ConfigService;
                        // for other users the change type is set but no field changes.
                        ConfigService.setJoinTag(userService.getVariantValue(newValue!!, "") as String)
                    }
                }
                "phoneNum" -> {
                    changeType = GNetUser.PropertyChangeType.chgPhoneNum
                    localUser.phoneNumber = userService.getVariantValue(newValue!!, "") as String
                }
                "isCorridor" -> {
                    changeType = GNetUser.PropertyChangeType.chgCorridor
                    localUser.isCorridor = userService.getVariantValue(newValue!!, false)
                }
                "mobile" -> {
                    // Name, type, email and mobile are read from the SDK user rather than from
                    // newValue, so they are skipped when the SDK no longer knows the user.
                    if (user != null) {
                        changeType = GNetUser.PropertyChangeType.chgMobile
                        localUser.mobile = user.Phone()
                    }
                }
                "status" -> {
                    localUser.status = userService.getVariantValue(newValue!!, -1L).toLong()
                }
                "videos" -> {
                    changeType = GNetUser.PropertyChangeType.chgVideoShareStatus
                    val streamStr = userService.getVariantValue(newValue!!, "") as String
                    // The value is a semicolon-separated list; ids that do not parse are dropped,
                    // e.g. "12;;x;34" gives [12, 34].
                    val streamList = streamStr.split(";")
                    val streamIds = streamList.mapNotNull {
                        it.toLongOrNull()
                    }
                    localUser.streamIds = streamIds.toLongArray()
                    // Sharing is 1 only if the stream manager reports at least one of these ids as
                    // a video stream; without a stream manager, or with no ids, it is 0.
                    localUser.videoShareStatus = if (localUser.streamIds?.any { id ->
                        userService.streamManager?.getStreamInfo(QSStreamType.video, id)?.streamType == QSStreamType.video
                    } == true) 1 else 0
                    // A user with a live video stream has a working camera, so the error flag is
                    // cleared on the stored user and the id leaves cameraErrorSet.
                    if (localUser.videoShareStatus == 1) {
                        //用户有视频流说明摄像头正常，无摄像头故障
                        LogUtil.i("UserService", "remove camera error")
                        userService.localUserMap[localUser.userId]?.let {
                            it.hasCameraError = false
                        }
                        userService.cameraErrorSet.remove(localUser.userId)
                    }
                    userService.notifyUserVideosChanged(localUser)
                }
                "userName" -> {
                    if (user != null) {
                        changeType = GNetUser.PropertyChangeType.chgUserName
                        localUser.userName = user.Name()
                        localUser.initWeight()
                        userService.notifyUserNameChanged(localUser)
                    }
                }
                "type" -> {
                    if (user != null) {
                        changeType = GNetUser.PropertyChangeType.chgUserType
                        localUser.userType = user.Type().swigValue()
                    }
                }
                "email" -> {
                    if (user != null) {
                        changeType = GNetUser.PropertyChangeType.chgEmail
                        localUser.email = user.Email()
                    }
                }
                "power" -> {
                    changeType = GNetUser.PropertyChangeType.chgUserCustomizedRoles
                    localUser.userCustomizedRoles = userService.getVariantValue(newValue!!, "") as String
                    val operatorUserId = propertyInfo.m_nOperatorId
                    // ConfigService.self is refreshed in both branches: from this user when it is
                    // the local participant, otherwise rebuilt from the SDK record of selfId and
                    // also stored in localUserMap.
                    if (localUser.isMySelf) {
                        ConfigService.self = localUser
                    } else {
                        val self = userService.sdkUserToGNetUser(userService.findSdkUser(userService.selfId))
                        ConfigService.self = self
                        userService.localUserMap[userService.selfId] = self
                    }
                    val oldUserPower = propertyInfo.m_pOldValue
                    userService.notifyUserPowerChanged(localUser, oldUserPower, operatorUserId)
                }
                "roles" -> {
                    if (user != null) {
                        changeType = GNetUser.PropertyChangeType.chgUserRoles
                        val operatorUserId = propertyInfo.m_nOperatorId
                        val oldRole = localUser.roles
                        localUser.roles = user.Roles()
                        // The isShare flag is copied from the previous self object onto the one
                        // that replaces it, so a role change does not lose the sharing state.
                        if (localUser.isMySelf) {
                            val self = ConfigService.self
                            localUser.isShare = self?.isShare == true
                            ConfigService.self = localUser
                        } else {
                            // share 的情况
                            val self = userService.sdkUserToGNetUser(userService.findSdkUser(userService.selfId))
                            self.isShare = ConfigService.self?.isShare == true
                            ConfigService.self = self
                            userService.localUserMap[userService.selfId] = self
                        }
                        userService.notifyUserRoleChanged(localUser, oldRole, operatorUserId)
                        // Sent after every role change, whoever the user is, using the
                        // encryptPhone value now in ConfigService.
                        userService.syncConfigCallback.onEncryptMobileChanged(ConfigService.encryptPhone)
                    }
                }
                "stars" -> {
                    changeType = GNetUser.PropertyChangeType.chgStars
                    // An empty or non-numeric string gives 0, as onStageIndex below does for an
                    // empty string.
                    localUser.stars = (userService.getVariantValue(newValue!!, "0") as String).toIntOrNull() ?: 0
                    LogUtil.i("UserService", "stars: ${localUser.stars}")
                    userService.userServiceCallBackList.forEach {
                        it.onStarsChanged(localUser)
                    }
                }
                "tempStars" -> {
                    changeType = GNetUser.PropertyChangeType.chgStars
                    localUser.tempStars = (userService.getVariantValue(newValue!!, "0") as String).toIntOrNull() ?: 0
                    LogUtil.i("UserService", "tempStars: ${localUser.tempStars}")
                    userService.userServiceCallBackList.forEach {
                        it.onTempStarsChanged(localUser)
                    }
                }
                "onStageIndex" -> {
                    changeType = GNetUser.PropertyChangeType.chgOnStageIndex
                    val index = userService.getVariantValue(newValue!!, "0") as String
                    val oldIndex = userService.getVariantValue(propertyInfo.m_pOldValue, "0") as String
                    // An empty string becomes 0; otherwise the text is parsed, e.g. "3" gives 3.
                    localUser.onStageIndex = if (index.isEmpty()) 0 else index.toInt()
                    userService.notifyUserOnStageIndexChanged(localUser, if (oldIndex.isEmpty()) 0 else oldIndex.toInt())
                    userService.userServiceCallBackList.forEach {
                        // A positive index, e.g. 3, goes to onTempStarsChanged; 0 goes to
                        // onStarsChanged.
                        if (localUser.onStageIndex > 0) {
                            it.onTempStarsChanged(localUser)
                        } else {
                            it.onStarsChanged(localUser)
                        }
                    }
                }
                "isSpeaking" -> {
                    changeType = GNetUser.PropertyChangeType.chgIsSpeaking
                    // The boolean is stored as 1 for speaking and 0 for silent.
                    localUser.isSpeaking = if (userService.getVariantValue(newValue!!, false)) 1 else 0
                    userService.userServiceCallBackList.forEach {
                        it.onUserSpeakingChanged(localUser)
                    }

                }
                "vcardLine" -> {
                    changeType = GNetUser.PropertyChangeType.chgCardLine
                    userService.updateUserCardLine(localUser, userService.getVariantValue(newValue!!, "") as String)
                }
                "umsUserID" -> {
                    changeType = GNetUser.PropertyChangeType.chgCmsUserId
                    localUser.umsUserId = userService.getVariantValue(newValue!!, 0L).toLong()
                }
                "customStr" -> {
                    changeType = GNetUser.PropertyChangeType.chgCustomStr
                    val customStr = userService.getVariantValue(newValue!!, "") as String
                    val oldCustomStr = userService.getVariantValue(propertyInfo.m_pOldValue, "") as String
                    userService.notifyCustomStrChanged(localUser, customStr, oldCustomStr)
                }
                "department" -> {
                    changeType = GNetUser.PropertyChangeType.chgDepartment
                    localUser.department = userService.getVariantValue(newValue!!, "") as String
                }
                "clientType" -> {
                    changeType = GNetUser.PropertyChangeType.chgClientType
                    localUser.clientType = userService.getVariantValue(newValue!!, -1L).toLong()
                }
                "muteState" -> {
                    // Only logs the old and new mute state; no field changes and no property
                    // notification is sent.
                    val oldValue = propertyInfo.m_pOldValue
                    val oldStatus = userService.getVariantValue(oldValue, -1L)
                    val newStatus = userService.getVariantValue(newValue!!, -1L)
                    LogUtil.i(
                        "UserService",
                        "user [$uUserID] mute changed, old status is $oldStatus, new status is $newStatus"
                    )
                }
            }
            // Shared step for every case that set a change type: keeps ConfigService.self in step,
            // then updates both stores and tells listeners what changed.
            if (changeType != GNetUser.PropertyChangeType.none) {
                if (localUser.isMySelf) {
                    ConfigService.self = localUser
                }
                // Both stores receive the user whatever its kind; how they handle a user that does
                // not belong to them is up to the stores.
                userService.mcuUserStore.addOrUpdateUser(localUser)
                userService.mtgUserStore.addOrUpdateUser(localUser)
                // Set just before the callbacks so listeners can tell which property caused this
                // notification.
                localUser.propertyChangeType = changeType
                userService.userServiceCallBackList.forEach {
                    it.onUserPropertiesChanged(localUser)
                }
            }
        }
    }
}
