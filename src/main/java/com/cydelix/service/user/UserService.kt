/*
 * Keeps the app-side roster of meeting participants. SDK IUser records are converted into GNetUser
 * objects and cached in localUserMap, with separate maps for the live audience and for joint
 * hosts. Every change is passed on to the registered UserServiceCallBack listeners. The cache is
 * rebuilt by initUsers whenever usersInitialed is false: on the first read, after
 * onMeetingConnected, or after refreshUserList. Role and power changes reported by the SDK go
 * through notifyUserRoleChanged and notifyUserPowerChanged, which keep master, mainSpeaker and the
 * joint-host indexes in step and may switch the local BizService role. Sync-list and member-count
 * updates pass through conflated shared flows, so a slow collector skips stale values.
 */
package com.cydelix.service.user

import android.text.TextUtils
import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.pinyin.PinyinUtils
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.common.bean.HeadSetData
import com.cydelix.common.utils.GsonUtils
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.components.QsToast
import com.cydelix.config.MeetingSyncConfig
import com.cydelix.data.ContactsByMobileReq
import com.cydelix.data.SetNimAdminReq
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.messenger.InitParam
import com.cydelix.messenger.LiveUserInfo
import com.cydelix.messenger.MessageService
import com.cydelix.modules.market.IMarketProxy
import com.cydelix.net.http.resp.bean.ContactsByMoileResp
import com.cydelix.sdk.manager.AudioManager
import com.cydelix.sdk.manager.StreamManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.UserManager
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.IUserService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GetLiveUserListReq
import com.cydelix.service.bean.LiveAudienceDivider
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.bean.UserListResult
import com.cydelix.service.bean.VideoState
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.util.VoiceInspire
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.utils.TangLogUtil
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import com.cydelix.service.user.doSyncUserList as doSyncUserListWork
import com.cydelix.service.user.onLiveUserAdd as onLiveUserAddWork

/**
 * Serves as the IUserService implementation and also registers itself as a MeetingServiceCallBack
 * in init; release undoes those registrations. Most callback overrides below only forward to the
 * interface defaults, while onSyncListChanged and onReceivedCustomMessage add their own handling.
 */
open class UserService : IUserService(), MeetingServiceCallBack {
    /**
     * Set by onSyncShareChanged(OldSyncModel) and cleared by onSyncStatusChanged; while it is
     * true, needSync returns false. It is volatile because SDK callbacks and coroutines read and
     * write it.
     */
    @Volatile
    private var isOldClientSync: Boolean = false

    /**
     * Each SDK manager is resolved on first access and may be null, so every use below goes
     * through a safe call and falls back to false, 0 or an empty list.
     */
    internal val streamManager: StreamManager? by lazy {
        TangService.getInstance().streamManager
    }
    val userManager: UserManager? by lazy {
        TangService.getInstance().userManager
    }
    private val audioManager: AudioManager? by lazy {
        TangService.getInstance().audioManager
    }
    private val meetingService: MeetingService? by lazy {
        ServiceManager.get(MeetingService::class.java)
    }
    /**
     * Unlike the managers, this is typed non-null, so removeOtherTeamUsers and getTeamUserList
     * call it directly.
     */
    private val teamService: TeamService by lazy {
        ServiceManager.get(TeamService::class.java)
    }

    /**
     * A copy-on-write list, so a listener that adds or removes callbacks while forEach is running
     * does not disturb that pass, which iterates over a snapshot.
     */
    internal val userServiceCallBackList = CopyOnWriteArrayList<UserServiceCallBack>()
    /**
     * Keyed by SDK user id. initUsers fills it with ordinary users, MTG and TeamsHub rooms, and
     * only those old MCU rooms that mcuUserStore confirms. MCU equipment and MTG/TeamsHub room
     * users go to the two stores instead.
     */
    internal val localUserMap = ConcurrentHashMap<Long, GNetUser>()
    /**
     * Both live maps are keyed by liveId. Only liveDisplayUserMap is added to getOnLineUsers and
     * getOnlineUserCount, and onLiveUserRemove deletes an id from both maps.
     */
    internal val liveUserMap = ConcurrentHashMap<String, GNetUser>()
    internal val liveDisplayUserMap = ConcurrentHashMap<String, GNetUser>()
    /**
     * Holds every cached user that currently has the joint-host power; initUsers and
     * notifyUserPowerChanged keep it in step with power changes.
     */
    internal val jointHostMap = ConcurrentHashMap<Long, GNetUser>()
    /**
     * Cached current holders of the speaker and host roles. initUsers assigns them only from other
     * users; makeSelfJointHostIfMaster reconciles self's own roles against them.
     */
    var mainSpeaker: GNetUser? = null
    var master: GNetUser? = null
    /**
     * Read once in init from userManager.self(). It stays 0 when there is no userManager, and
     * sdkUserToGNetUser compares against it to set isMySelf.
     */
    var selfId: Long = 0L
        private set
    /**
     * Users with no SDK index get synthetic indexes counting up from 90000, remembered per user
     * id. Example: the first such user gets 90000 and the second gets 90001; converting the first
     * again returns 90000, so sorting stays stable.
     */
    private var phoneUserIndex: Long = 90000L
    private val phoneUserIndexMap = mutableMapOf<Long, Long>()
    /**
     * Both counters start at 2, and initUsers and notifyUserPowerChanged only ever increase them;
     * they are not reset when the cache is rebuilt.
     */
    private var inviteIndex: Int = 2
    internal var joinHostIndex: Int = 2
    /**
     * The last member count reported to listeners; doGetMemberCount compares each new result
     * against it.
     */
    internal var totalMemberCount = 0
    /**
     * Set by release; afterwards findSdkUser and findWaitingRoomUser return null instead of
     * querying the SDK.
     */
    private var isReleased: Boolean = false
    /**
     * The rebuild gate for initUsers; clearing it makes the next read of users rebuild the cache.
     */
    private var usersInitialed = false

    val mcuUserStore: MCUUserStore by lazy { MCUUserStore() }
    val mtgUserStore: MTGUserStore by lazy { MTGUserStore() }
    /**
     * User ids that were reported by a cameraError custom message; ids are recorded even when the
     * user is not cached.
     */
    internal val cameraErrorSet: MutableSet<Long> by lazy { mutableSetOf() }

    companion object {
        private const val PAGE_LIMIT = 100

        private const val TAG: String = "UserService"

        /**
         * Looks up whitelist contacts for the given mobiles. The request carries the command-line
         * ids only when cmdline exists; otherwise it is sent with default fields. A thrown
         * exception, a null response or a null result all produce null.
         */
        suspend fun getMobileContacts(mobileList: List<String>): List<ContactsByMoileResp.ContactBean>? {
            var contactList: List<ContactsByMoileResp.ContactBean>? = null
            val configService = ConfigService
            val cmdLine = configService.cmdline
            val queryByMobileReq = ContactsByMobileReq().apply {
                if (cmdLine != null) {
                    userId = cmdLine.huid.toLong()
                    customerCode = cmdLine.customerCode
                    conferenceId = cmdLine.cid
                    val meetingInfo = configService.meetingInfo
                    eventSource = meetingInfo?.eventSource
                    this.mobileList = mobileList
                }
            }
            try {
                val baseResp =
                    ServiceManager.apiService().getWhiteListContactsByMobile(queryByMobileReq)
                val userResp = baseResp?.result
                contactList = userResp?.contactsList
            } catch (e: Exception) {
                return contactList
            }
            return contactList
        }

        /**
         * An empty list returns at once without invoking action at all, so a caller waiting on the
         * callback gets nothing. Otherwise the lookup runs through ServiceManager.request and
         * action receives its result, which may be null.
         */
        fun queryUserByMobiles(
            mobileList: List<String>, action: ((List<ContactsByMoileResp.ContactBean>?) -> Unit)?
        ) {
            if (mobileList.isEmpty()) {
                return
            }
            ServiceManager.request({ queryUserByMobiles(mobileList) }, { action?.invoke(it) })
        }

        /**
         * The fully qualified call reaches the package-level updateAttendeeName; unqualified, this
         * companion member with the same parameters would call itself. Only the response status is
         * logged.
         */
        fun updateAttendeeName(userId: Long, name: String) {
            ServiceManager.request({ com.cydelix.service.user.updateAttendeeName(userId, name) },
                { LogUtil.i(TAG, "updateAttendeeName: ${it?.status}") })
        }
    }

    /**
     * Registered with userManager in init and removed in release.
     */
    private val userCallBack = UserCallBackHandler(this)

    /**
     * Recomputes the display name of every online phone user when the encrypt-mobile setting
     * flips. getPhoneUserName reads ConfigService.encryptPhone rather than the enable argument.
     */
    val syncConfigCallback = object : ConfigService.ConfigSyncCallBack {
        override fun onEncryptMobileChanged(enable: Boolean) {
            val phoneUsers = mutableListOf<GNetUser>()
            for (user in getOnLineUsers()) {
                if (user.isPhoneUser) {
                    phoneUsers.add(user)
                }
            }
            if (!phoneUsers.isNullOrEmpty()) {
                for (phoneUser in phoneUsers) {
                    phoneUser.userName = getPhoneUserName(phoneUser)
                    notifyUserNameChanged(phoneUser)
                }
            }
        }
    }

    /**
     * Parses the payload as JSON with a userId. The id is added to cameraErrorSet even when that
     * user is not cached, but hasCameraError is set and listeners are told only for a user present
     * in localUserMap. Empty data is ignored.
     */
    val customizedMessageListener: CustomizedMessageListener = object : CustomizedMessageListener {
        override fun cameraError(data: String) {
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("userId")) {
                    val userId = jsonObject.getLong("userId")
                    if (!cameraErrorSet.contains(userId)) {
                        cameraErrorSet.add(userId)
                    }
                    val localUser = localUserMap[userId]
                    localUser?.let {
                        it.hasCameraError = true
                        userServiceCallBackList.forEach { callBack ->
                            LogUtil.i(TAG, "onUserCameraError(), userId=$userId")
                            callBack.onUserCameraError(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Buffers custom messages that arrive while no InMeetingActivity exists; it is emptied by
     * clearCustomMessageList and release.
     */
    val customMessageList = mutableListOf<Pair<Long, String?>>()

    /**
     * Neither flow replays, so a value emitted while no collector is subscribed is lost. The
     * collectors are started in init.
     */
    private val userListSyncSharedFlow = MutableSharedFlow<String>()

    private val memberCountSharedFlow = MutableSharedFlow<Int>()

    /**
     * Only makes each member-count emission distinct; doGetMemberCount ignores the value itself.
     */
    private var tempFlag = 0

    /**
     * selfId must be read before initMessageService, because that method reads self.userName, and
     * self is resolved through findLocalUser(selfId).
     */
    init {
        if (userManager == null) {
            LogUtil.d(TAG, "userManager is null")
        } else {
            selfId = userManager?.self()?.ID() ?: 0L
            userManager?.addUserCallBackList(userCallBack)
        }
        LogUtil.i(TAG, "init(), selfId=$selfId")
        InteractionHelper.setUserService(this)
        initMessageService()
        meetingService?.addMeetingCallback(this)
        ConfigService.addSyncConfigCallback(syncConfigCallback)
        VoiceInspire.start()

        // conflate lets a burst of sync lists reach doSyncUserList as just the latest pending one
        // while an earlier one is still being processed.
        launch {
            userListSyncSharedFlow.conflate().collect { doSyncUserList(it) }
        }

        // The member-count collector exists only for live meetings from a cloud event;
        // updateMemberCount checks the same condition before emitting.
        if (ConfigService.isLiveFromCloudEvent()) {
            launch {
                memberCountSharedFlow.conflate().collect { doGetMemberCount() }
            }
        }

        // Starts the polling loop that asks for a fresh member count about every 5 seconds.
        checkMemberCount()
    }

    /**
     * Returns true only when sync is needed and the stored sync list is non-empty. That list is
     * then queued through onSyncListChanged, exactly as a pushed change would be.
     */
    fun checkUserSync(): Boolean {
        if (!needSync()) {
            return false
        }
        val syncUserList = getSyncUserList()
        if (syncUserList.isEmpty()) {
            return false
        }
        onSyncListChanged(syncUserList)
        return true

    }

    /**
     * Gives self the host power, drops self's joint-host power, and also takes the speaker power
     * when the departed host was main speaker. It does nothing when isHostHandoverBlockedForSelf
     * finds a conflicting device.
     */
    private fun applyHostHandoverToSelf(self: GNetUser, isSpeaker: Boolean) {
        val isTransferredHost = ConfigService.isUserMeetingByTansferedHost(self.umsUserId)
        if (isHostHandoverBlockedForSelf(self, isTransferredHost)) {
            LogUtil.i(
                TAG, "applyHostHandoverToSelf: skip, blocked, transferredHost=$isTransferredHost"
            )
            return
        }

        val userIds = arrayListOf(self.userId)
        addPowers(userIds, arrayListOf(UserCustomizedRole.ROLE_HOST.toLong()))
        if (self.isJointHost) {
            cancelJointHost(selfId)
        }
        if (isSpeaker) {
            addPowers(userIds, arrayListOf(UserCustomizedRole.ROLE_SPEAKER.toLong()))
        }
    }

    /**
     * Changes the template role on whatever findLocalUser returns, which may be an uncached fresh
     * conversion, and then pushes the serialized custom string for that user to the SDK. A null
     * customStr leaves the local object unchanged.
     */
    private fun changeUserTemplateRole(userId: Long, templateRoleID: Long) {
        val localUser = findLocalUser(userId)
        localUser.customStr?.templateRole = templateRoleID
        userManager?.updateUserCustomStr(
            GNetUser.CustomStr.toSyncCustomStr(localUser.customStr), userId
        )
    }

    /**
     * Runs only when self has the master role and is the cached master. Then, if the meeting is
     * not already in max mode and self is master or main speaker, it sets config item 66 and sends
     * a mode-change message once the online count reaches cmdline.scaleThreshold. Example:
     * threshold 500 and 500 counted users triggers it; 499 does not.
     */
    private fun checkChangeToMax() {
        if (self.isRoleMaster && self.userId == master?.userId) {
            val onlineTangUserCount = getOnlineTangUserCount()
            val cmdLine = ConfigService.cmdline
            if (cmdLine != null) {
                val threshold = cmdLine.scaleThreshold
                LogUtil.i(TAG, "checkChangeToMax start= [$onlineTangUserCount, $threshold]")
                if (!ConfigService.isMeetingMax() && (ConfigService.isSelfMaster() || ConfigService.isSelfMainSpeaker())) {
                    if (onlineTangUserCount >= threshold) {
                        meetingService?.setConfigDataItem(66L, "1")
                        meetingService?.sendCustomMessage(listOf(0L), "onConfModeChanged,1")
                    }
                }
            }
        } else {
            LogUtil.i(
                TAG,
                "isRoleMaster = ${self.isRoleMaster}, isSelf: ${self.userId == master?.userId}"
            )
        }
    }

    /**
     * Binds self to a phone user only while self has no audio connection. Mobiles are compared
     * after removing the country code; the first matching phone user is bound in a coroutine and
     * true is returned. An empty list returns false.
     */
    internal fun checkDataAndPhoneUser(onlineUsers: List<GNetUser>): Boolean {
        if (onlineUsers.isEmpty()) {
            return false
        }
        val self = self
        if (self.audioStatus != GNetUser.AudioStatus.NONE) {
            return false
        }
        val selfPhoneNumber = PhoneNumberUtils.removeCountryCode(self.mobile)
        for (user in onlineUsers) {
            val otherPhoneNumber = PhoneNumberUtils.removeCountryCode(user.mobile)
            if (user.isPhoneUser && selfPhoneNumber == otherPhoneNumber) {
                LogUtil.i(
                    TAG, "bind data user ${self.userName} and phone user ${user.userName}"
                )
                // The bind runs asynchronously, so true means a bind was started, not that it
                // finished.
                launch {
                    audioManager?.bindPhoneToDataUser(self.userId, user.userId)
                }
                return true
            }
        }
        return false
    }

    /**
     * Phone users never hold these roles here, so their departure is ignored. A departing master
     * clears master, and mainSpeaker too if it also held that role.
     */
    internal fun checkIsMainRoleLeave(user: GNetUser) {
        LogUtil.i(TAG, "checkIsMainRoleLeave")
        if (user.isPhoneUser) {
            return
        }
        if (user.isRoleMaster) {
            master = null
            val self = self
            val self_umsUserId = self.umsUserId
            // This is true when self's ums id matches the launch huid, that is, when this client
            // runs under the command-line user account.
            val isSelf = self_umsUserId > 0
                    && self_umsUserId.toString() == ConfigService.cmdline?.huid
            var isSpeaker = false
            if (user.isRoleMainSpeaker) {
                mainSpeaker = null
                isSpeaker = true
            }
            if (isSelf) {
                LogUtil.i(TAG, "applyHostHandoverToSelf ,self is master")
                applyHostHandoverToSelf(self, isSpeaker)
            } else {
                if (ConfigService.isUserMeetingByTansferedHost(self.umsUserId)) {
                    LogUtil.i(TAG, "applyHostHandoverToSelf ,self is tansfered host")
                    applyHostHandoverToSelf(self, isSpeaker)
                } else {
                    // When self takes no action, listeners learn that the host is now empty.
                    dispatchHostChanged(user, null)
                }
            }
        } else if (user.isRoleMainSpeaker) {
            mainSpeaker = null
            // makeMasterSpeakerIfNoSpeaker returns true whenever a master is known; in that case
            // no speaker-change notification with a null new speaker is sent.
            if (!makeMasterSpeakerIfNoSpeaker()) {
                userServiceCallBackList.forEach {
                    it.onMainSpeakerChanged(user, null, selfId)
                }
            }
        }
    }

    /**
     * Each pass launches a new coroutine that requests a count, waits 5 seconds and calls itself
     * again. The loop stops at the first pass where the meeting is no longer a cloud-event live
     * meeting.
     */
    private fun checkMemberCount(){
        if(ConfigService.isLiveFromCloudEvent()){
            launch {
                updateMemberCount()
                delay(5000)
                checkMemberCount()
            }
        }
    }

    /**
     * When BizService is enabled, the local role is first aligned with whether self is master:
     * HOST drops to NORMAL when self is not master, and NORMAL or JOINT_HOST rises to HOST when
     * self is. Listeners and the marketing module are told afterwards; a null newUser counts as
     * not self.
     */
    private fun dispatchHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {

        val bizService = BizService
        if (bizService.isEnabled()) {
            val myRoleType = bizService.myRoleType
            val selfMaster = ConfigService.isSelfMaster()
            if (myRoleType == ConfRoleType.HOST && !selfMaster) {
                bizService.changeRole(ConfRoleType.NORMAL)
            } else if ((myRoleType == ConfRoleType.NORMAL || myRoleType == ConfRoleType.JOINT_HOST) && selfMaster) {
                bizService.changeRole(ConfRoleType.HOST)
            }
        }

        userServiceCallBackList.forEach {
            it?.onHostChanged(oldUser, newUser)

        }

        val marketProxy: IMarketProxy? = TangSdkApp.getModules().marketing()
        marketProxy?.onHostChanged(newUser?.isMySelf == true)
    }

    /**
     * A fetch that times out after 3 seconds yields null and leaves the count unchanged, and -1 is
     * ignored. Example: stored 120 and fetched 125 calls onMemberCountChanged(120, 125) and stores
     * 125; fetching 120 again notifies nobody.
     */
    internal suspend fun doGetMemberCount() {
        LogUtil.i(TAG, "doGetMemberCount()")

        val currentCount = withTimeoutOrNull(3000) {
            getNewMemberCount()
        }


        if (currentCount != null) {
            if (currentCount == -1) {
                return
            }
            if (currentCount != totalMemberCount) {
                userServiceCallBackList.forEach { callBack ->
                    callBack.onMemberCountChanged(totalMemberCount, currentCount)
                }
            }
            totalMemberCount = currentCount
        }
    }

    /**
     * Any throwable is logged and swallowed; otherwise it would end the collector coroutine
     * started in init, and later sync lists would no longer be processed.
     */
    internal suspend fun doSyncUserList(syncList: String?) {
        LogUtil.i(TAG, "onSyncListChanged= $syncList")
        try {
            withContext(Dispatchers.IO) {
                // A null list just ends the IO block without doing any work.
                doSyncUserListWork(syncList ?: return@withContext)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, e.message)
        }
    }

    /**
     * Returns the first cached user with the master role, in ConcurrentHashMap iteration order,
     * which is unspecified when more than one user holds it. findSpeaker below works the same way
     * for the main-speaker role.
     */
    private fun findMaster(): GNetUser? {
        for (user in localUserMap.values) {
            if (user.isRoleMaster) {
                return user
            }
        }
        return null
    }

    /**
     * Returns null once released or when the SDK does not know the id; the second case is logged.
     */
    internal fun findSdkUser(uUserId: Long): IUser? {
        if (isReleased) {
            return null
        }
        val user = userManager?.find(uUserId)
        if (user == null) {
            LogUtil.e(TAG, "user manager find user is null: $uUserId")
        }
        return user
    }

    private fun findSpeaker(): GNetUser? {
        for (user in localUserMap.values) {
            if (user.isRoleMainSpeaker) {
                return user
            }
        }
        return null
    }

    /**
     * Rebuilds the cache if it is stale, then lets fillAllUsers populate the result on the IO
     * dispatcher.
     */
    override suspend fun getAllUsers(): UserListResult {

        val allUsers = CopyOnWriteArrayList<GNetUser>()
        val t1 = System.currentTimeMillis()
        if (initUsers()) {
            LogUtil.i(TAG, "init users time: " + (System.currentTimeMillis() - t1))
        }

        val userListResult = UserListResult()
        withContext(Dispatchers.IO) {
            fillAllUsers(allUsers, userListResult)
        }
        return userListResult
    }

    /**
     * Because getOnLineUsers also includes live display users, guests among them are returned too;
     * self is always excluded.
     */
    private fun getGuests(): MutableList<GNetUser> {
        val result = mutableListOf<GNetUser>()
        val onlineUsers = getOnLineUsers()
        for (user in onlineUsers) {
            if (!user.isMySelf && user.isGuest) {
                result.add(user)
            }
        }
        return result
    }

    /**
     * Returns a snapshot, so later map changes do not affect the list the caller holds.
     */
    override fun getJointHosts(): List<GNetUser> {
        val all = jointHostMap.values
        return all.toList()
    }

    /**
     * For phone users the name is re-read from the SDK. With encryption on, a name that is not a
     * phone number is only trimmed, a number is formatted and then encrypted, and a missing name
     * falls back to the encrypted SDK phone. With encryption off, the trimmed name or else the raw
     * phone is used. Other users keep their current name.
     */
    private fun getPhoneUserName(phoneUser: GNetUser): String {
        var userName = ""
        if (phoneUser.userType == GNetUser.UserType.phone) {
            val phoneIUser = userManager?.find(phoneUser.userId)
            var name = phoneIUser?.Name()
            if (ConfigService.encryptPhone) {
                if (name != null) {
                    if (!PhoneNumberUtils.isPhoneNumber(name)) {
                        return name.trim { it <= ' ' }
                    }
                    name = PhoneNumberUtils.formatPhoneNumber(name)
                    userName = PhoneNumberUtils.encryptPhoneNumber(name)
                } else {
                    name = phoneIUser?.Phone() ?: ""
                    name = PhoneNumberUtils.encryptPhoneNumber(name)
                    userName = name
                }
            } else {
                if (name == null) {
                    name = phoneIUser?.Phone() ?: ""
                    userName = name
                } else {
                    userName = name.trim { it <= ' ' }
                }
            }
        } else {
            userName = phoneUser.userName ?: ""
        }
        return userName

    }

    private fun <T> getPropertyValue(propName: String, m: IUser?, defaultValue: T): T {
        return CommonUtil.getPropertyValue(propName, m, defaultValue)
    }

    /**
     * The output is not sorted: nulls are dropped and only the first user per userId is kept, in
     * input order. Example: [A(1), null, B(2), A'(1)] gives [A, B].
     */
    private fun getSortedUsers(users: List<GNetUser?>): List<GNetUser> {
        val ret = mutableListOf<GNetUser>()
        val set = hashSetOf<Long>()
        for (user in users.filterNotNull()) {
            if (set.add(user.userId)) {
                ret.add(user)
            }
        }
        return ret
    }

    override fun getSpeaker(): GNetUser? {
        return mainSpeaker
    }

    /**
     * Both read raw config items and return an empty string when there is no meetingService, which
     * isSyncMode and checkUserSync treat as off or empty.
     */
    private fun getSyncMode(): String {
        return meetingService?.getConfigDataItem(72L) ?: ""
    }

    private fun getSyncUserList(): String {
        return meetingService?.getConfigDataItem(132L) ?: ""
    }

    internal fun <T> getVariantValue(vv: VariantValue, t: T): T {
        return CommonUtil.getVariantValue(vv, t)
    }

    /**
     * Called from init after selfId is set. The live flag, chat review flag, temporary conference
     * id and self's name come from ConfigService and self; role helpers are initialized
     * afterwards.
     */
    private fun initMessageService() {
        LogUtil.i(TAG, "init MessageService")
        val param = InitParam()
        val cmdLine = ConfigService.cmdline
        param.tempConfId = cmdLine?.confId ?: ""
        val meetingInfo = ConfigService.meetingInfo
        param.needChatReview = meetingInfo?.isUseChatReview() ?: false
        param.isLive = ConfigService.isFromCloudEvent()
        param.selfName = self.userName ?: ""
        MessageService.init(param, this)
        RoleHelper.init()
    }

    /**
     * The gate is set before any work, so listeners that read users during the notifications below
     * do not start a nested rebuild. liveDisplayUserMap is not cleared here.
     */
    private fun initUsers(): Boolean {
        if (!usersInitialed) {
            usersInitialed = true

            localUserMap.clear()
            jointHostMap.clear()
            mcuUserStore.clear()
            mtgUserStore.clear()
            val audioUserList = mutableListOf<GNetUser>()
            val newLocalUsers = mutableListOf<GNetUser>()
            val onlineTangUsers = TangService.getInstance().onLineUsers
            val realOnlineUsers = userManager?.getOnLineUsers()
            LogUtil.i(
                TAG, "TangService count: " + onlineTangUsers.size
                        + ", userManager count: " + realOnlineUsers?.size
            )
            val users = userManager?.getOnLineUsers() ?: mutableListOf()
            val tempList = mutableListOf<GNetUser>()
            // The first pass must finish filling mcuUserStore before the second pass, which asks
            // that store whether an old MCU room is a real room user.
            for (u in users) {
                val gNetUser = sdkUserToGNetUser(u)
                if (gNetUser.isMcuEquipment) {
                    mcuUserStore.addMcuUser(gNetUser)
                } else if (gNetUser.isMtgRoomUser || gNetUser.isTeamsHubRoomUser) {
                    mtgUserStore.addMTGUser(gNetUser)
                } else {
                    tempList.add(gNetUser)
                }
            }

            //MCURoom、MTGUser特殊处理
            tempList.forEach { gNetUser ->
                if (gNetUser.isOldMcuRoom) {
                    val actualMCURoomUser = mcuUserStore.isActualMCURoomUser(gNetUser)
                    if (actualMCURoomUser) {
                        newLocalUsers.add(gNetUser)
                    }
                } else if (gNetUser.isMtgRoom || gNetUser.isTeamsHubRoom) {
                    newLocalUsers.add(gNetUser)
                } else {
                    // Counting the role holders first sets the ceiling for the descending indexes
                    // assigned after sorting.
                    if (gNetUser.isInviteSpeaking()) {
                        inviteIndex++
                    }
                    if (gNetUser.isJointHost) {
                        joinHostIndex++
                        jointHostMap[gNetUser.userId] = gNetUser
                    }
                    newLocalUsers.add(gNetUser)
                }
            }

            // Sorting by SDK or synthetic index puts the users in order before the loop below
            // stores them and hands out invite and joint-host indexes.
            if (newLocalUsers.size > 1) {
                newLocalUsers.sortBy { it.index }
            }
            // Local copies count down from the raised ceilings. Example: joinHostIndex 2 and two
            // joint hosts raise the field to 4; after sorting, the first gets 3 and the second
            // gets 2, and the next new joint host in notifyUserPowerChanged gets 4.
            var inviteIndex = this.inviteIndex
            var joinHostIndex = this.joinHostIndex
            newLocalUsers.forEach { gNetUser ->
                localUserMap[gNetUser.userId] = gNetUser
                if (gNetUser.isInviteSpeaking()) {
                    inviteIndex -= 1
                    gNetUser.inviteIndex = inviteIndex
                }
                if (gNetUser.isJointHost) {
                    joinHostIndex -= 1
                    gNetUser.joinHostIndex = joinHostIndex
                }
                if (gNetUser.isPhoneUser) {
                    audioUserList.add(gNetUser)
                }
                // Only other users are recorded here; self's host and speaker roles are reconciled
                // by makeSelfJointHostIfMaster.
                if (gNetUser.isRoleMaster && !gNetUser.isMySelf) {
                    master = gNetUser
                }
                if (gNetUser.isRoleMainSpeaker && !gNetUser.isMySelf) {
                    mainSpeaker = gNetUser
                }
            }
            // The order matters: users from other teams are pruned before the notifications,
            // self's roles are reconciled before listeners see the list, and phone binding and
            // share config run after listeners are told.
            removeOtherTeamUsers()
            updateUserCustomStr()
            makeSelfJointHostIfMaster()
            makeMasterSpeakerIfNoSpeaker()
            notifyUsersInitialed()
            checkDataAndPhoneUser(audioUserList)
            updateShareConfigIfNeeded()
            updateUserWeight(newLocalUsers)
            VoiceInspire.updateUserSpeaking(newLocalUsers)
            return true
        }
        return false
    }

    /**
     * Handover is blocked when an online PC or box shares self's ums id, which includes self when
     * self is itself a PC or box. It is also blocked when self is a transferred host and another
     * online user, with a different ums id, has the launch huid as its ums id.
     */
    private fun isHostHandoverBlockedForSelf(self: GNetUser, isTransferredHost: Boolean): Boolean {
        val selfUmsUserId = self.umsUserId
        val cmdLine = ConfigService.cmdline
        for (user in this.getOnLineUsers()) {
            val samePCAt = (user.isPC || user.isBox)
                    && selfUmsUserId > 0
                    && user.umsUserId == selfUmsUserId
            val hostRoleToPortraitDevice = isTransferredHost
                    && cmdLine != null
                    && selfUmsUserId > 0
                    && user.umsUserId > 0
                    && user.umsUserId == cmdLine.huid.toLong()
                    && user.umsUserId != selfUmsUserId
            if (samePCAt || hostRoleToPortraitDevice) {
                return true
            }
        }
        return false
    }

    /**
     * A null or empty liveId never matches.
     */
    internal fun isInteraction(liveId: String?, users: List<GNetUser>): Boolean {
        if (liveId != null && liveId.isNotEmpty()) {
            for (user in users) {
                if (user.liveId == liveId) {
                    return true
                }
            }
        }
        return false
    }

    private fun isSyncMode(syncMode: String): Boolean {
        return syncMode == "1"
    }

    /**
     * Returns true whenever a master is known, even when nothing changes. The speaker power is
     * added only when there is no main speaker and self is the master, and no power is taken from
     * anyone.
     */
    private fun makeMasterSpeakerIfNoSpeaker(): Boolean {
        val master = master
        if (master != null) {
            if (mainSpeaker == null && master.isMySelf) {
                switchSpeaker(mainSpeaker, master)
            }
            return true
        }
        return false
    }

    /**
     * Resolves conflicts between self's roles and those initUsers found on other users. A speaker
     * elsewhere takes the speaker power from self. A host elsewhere removes self's host power, and
     * self then becomes joint host, or NORMAL when the BizService template has no joint-host role.
     */
    private fun makeSelfJointHostIfMaster() {
        val self = self
        if (self.isRoleMainSpeaker) {
            val other = mainSpeaker
            if (other == null) {
                notifyMainSpeakerChanged(null, self, self.userId)
            } else if (self.userId != other.userId) {
                switchSpeaker(self, other)
                userServiceCallBackList.forEach {
                    // The operator id passed is the other user's, so notifyMainSpeakerChanged
                    // logic keyed on self being the operator does not run here.
                    it.onMainSpeakerChanged(self, other, other.userId)
                }
            }
        }
        if (self.isRoleMaster) {
            val other = master
            if (other == null) {
                notifyHostChanged(null, self)
            } else if (self.userId != other.userId) {
                removePowers(listOf(self.userId), listOf(UserCustomizedRole.ROLE_HOST.toLong()))
                val bizService = BizService
                if (bizService.isEnabled()) {
                    val jointHostRoleId = bizService.jointHostRoleId
                    if (jointHostRoleId != null && jointHostRoleId > 0) {
                        addJointHost(self.userId)
                        bizService.changeRole(ConfRoleType.JOINT_HOST)
                    } else {
                        LogUtil.w(TAG, "this template has no joint host role")
                        bizService.changeRole(ConfRoleType.NORMAL)
                    }
                } else {
                    addJointHost(self.userId)
                }
            }
        }
    }

    /**
     * Both strings are parsed so that old and new fields can be compared. The stores are updated
     * first, then the name notification, which also refreshes letters, always fires.
     */
    internal fun notifyCustomStrChanged(
        localUser: GNetUser,
        newCustomStr: String?,
        oldCustomStr: String?
    ) {

        val customStrOld = GNetUser.CustomStr.getCustomStr(oldCustomStr)
        val customStrNew = GNetUser.CustomStr.getCustomStr(newCustomStr)
        localUser.customStr = customStrNew
        LogUtil.i(
            TAG, "notifyCustomStrChanged: " + "oldValue:" + customStrOld + ", newValue:" + customStrNew
        )

        mcuUserStore.addOrUpdateUser(localUser)
        mtgUserStore.addOrUpdateUser(localUser)

        // The tag callback fires only when the t value differs, and it receives the old t value.
        if (customStrOld?.t != customStrNew?.t) {
            userServiceCallBackList.forEach {
                it.onUserTagChanged(customStrOld?.t, localUser)
            }
        }

        notifyUserNameChanged(localUser)

        val oldTemplateRole = customStrOld?.templateRole
        // A template-role switch is applied locally only for self, when self is not master, when
        // the old role is known and differs, and when the new one is positive. onJointHostChanged
        // fires only when the role type crosses between NORMAL and JOINT_HOST in either direction.
        if (oldTemplateRole != null && oldTemplateRole != customStrNew?.templateRole && customStrNew != null) {
            val newTemplateRole = customStrNew.templateRole
            if (newTemplateRole != null && newTemplateRole > 0 && localUser.isMySelf && !localUser.isRoleMaster) {
                if (localUser.isJointHost) {
                    BizService.changeMyTemplateRole(newTemplateRole)
                } else {
                    BizService.changeRole(ConfRoleType.NORMAL)
                }

                val oldRoleType = BizService.getRoleTypeByRoleId(oldTemplateRole)
                val newRoleType = BizService.getRoleTypeByRoleId(newTemplateRole)
                if (oldRoleType == ConfRoleType.NORMAL && newRoleType == ConfRoleType.JOINT_HOST || oldRoleType == ConfRoleType.JOINT_HOST && newRoleType == ConfRoleType.NORMAL) {
                    userServiceCallBackList.forEach {
                        it.onJointHostChanged(
                            localUser, localUser.isJointHost
                        )
                    }
                }
            }
        }

        // Fires for every call, changed or not, with the parsed old value.
        userServiceCallBackList.forEach {
            it.onUserCustomStrChanged(localUser, customStrOld)
        }
    }

    /**
     * The same user on both sides is a no-op. oldValue is rebuilt from the SDK, so it reflects the
     * user's current SDK state rather than the cached object.
     */
    private fun notifyHostChanged(from: GNetUser?, to: GNetUser) {
        if (from != null && from.userId == to.userId) {
            return
        }
        val oldId = from?.userId
        val newId = to.userId
        TangLogUtil.d("UserService, host changed, old host is $oldId, new host is $newId")
        var oldValue: GNetUser? = null
        if (from != null) {
            oldValue = sdkUserToGNetUser(findSdkUser(from.userId))
        }
        dispatchHostChanged(oldValue, to)

        if (to.isMySelf) {
            setHostIn()
        }
        // When master already equals the target, as it does when notifyUserRoleChanged assigns the
        // first master before calling here, the method returns after dispatch and setHostIn. The
        // toast, the joint-host cleanup, checkChangeToMax and the chat admin update are then
        // skipped.
        val master = master
        if (master != null && master.userId == to.userId) {
            return
        }
        this.master = to

        if (from != null && from.userId != to.userId && to.isMySelf) {
            showToast(R.string.gnet_meeting_mastered)

            if (to.isJointHost) {
                cancelJointHost(to.userId)
            }
            checkChangeToMax()
        }

        // Self's chat admin rights follow the host role: they are revoked when self stops being
        // host and granted when self becomes it.
        if (oldValue?.userId == selfId && to.userId != selfId) {
            setNimAdmin(false)
        }
        if (to.userId == selfId) {
            setNimAdmin(true)
        }
    }

    /**
     * Returns early when the target is already the cached speaker, so repeated reports do not
     * re-notify. mainSpeaker is updated before listeners run, so they see the new value.
     */
    private fun notifyMainSpeakerChanged(from: GNetUser?, to: GNetUser, operatorId: Long) {
        if (from != null && from.userId == to.userId) {
            return
        }
        mainSpeaker?.let {
            if (it.userId == to.userId) {
                return
            }
        }
        val oldId = from?.userId
        val newId = to.userId
        TangLogUtil.d("UserService, speaker changed, old speaker is $oldId, new speaker is $newId")
        mainSpeaker = to
        var oldValue: GNetUser? = null
        if (from != null) {
            oldValue = sdkUserToGNetUser(findSdkUser(from.userId))
        }
        userServiceCallBackList.forEach {
            it?.onMainSpeakerChanged(oldValue, to, operatorId)
        }
        // The share-permission toast shows only when someone else made self speaker, self is not
        // master and nothing is being shared. For a first speaker it also requires that free-share
        // mode is off.
        if (to.isMySelf && operatorId != to.userId) {
            if (!to.isRoleMaster && !ConfigService.isSharing) {
                if (from == null && !ConfigService.isFreeShareMode()) {
                    showToast(R.string.gnet_give_share_permission_tip)
                } else if (from != null && from.userId != to.userId) {
                    showToast(R.string.gnet_give_share_permission_tip)
                }
            }
        }

        if (to.isMySelf) {
            checkChangeToMax()
        }
    }

    /**
     * Listeners get a separate copy of the list; the max-mode threshold is re-checked afterwards.
     */
    internal fun notifyUserCountChanged() {
        val onlineUsers = ArrayList<GNetUser>()
        onlineUsers.addAll(getOnLineUsers())
        userServiceCallBackList.forEach {
            it?.onUserListChanged(onlineUsers)
        }
        checkChangeToMax()
    }

    /**
     * Letters are recomputed before listeners run, so sorting and indexing by name match the new
     * name.
     */
    internal fun notifyUserNameChanged(localUser: GNetUser) {
        localUser.letters = PinyinUtils.name2pinyin(localUser.userName)
        userServiceCallBackList.forEach {
            it.onUserNameChanged(localUser)
        }
    }

    internal fun notifyUserOnStageIndexChanged(localUser: GNetUser, oldValue: Int) {
        LogUtil.i(
            TAG, "onUserOnStageIndexChanged, old:" + oldValue + ", new: " + localUser.onStageIndex
        )
        userServiceCallBackList.forEach {
            it.onUserOnStageIndexChanged(localUser, oldValue)
        }
    }

    /**
     * The old power value is read as a string and membership is tested on it. Example: with
     * inviteIndex 5, a user gaining the invite power gets index 5 and the counter moves to 6;
     * losing it resets the user's index to 0.
     */
    internal fun notifyUserPowerChanged(
        localUser: GNetUser,
        oldValue: VariantValue,
        operatorId: Long
    ) {
        val listOld = getVariantValue(oldValue, "")
        val listNew = localUser.userCustomizedRoles
        LogUtil.i(
            TAG, "onUserPowerChanged: " + "oldValue:" + listOld + ", newValue:" + listNew
        )

        userServiceCallBackList.forEach {
            it.onUserPowerChanged(localUser, listOld, operatorId)
        }

        val oldInviter = listOld.contains(UserCustomizedRole.ROLE_INVITE_SPEAKING)
        if (localUser.isInviteSpeaking() != oldInviter) {
            if (oldInviter) {
                localUser.inviteIndex = 0
            } else {
                localUser.inviteIndex = inviteIndex++
            }
            userServiceCallBackList.forEach {
                it.onInviteSpeakChanged(localUser)
            }
        }

        // Gaining joint host adds the user to jointHostMap with the next index; losing it removes
        // the user and resets the index to 0.
        val oldHasJoinHost = listOld.contains(UserCustomizedRole.ROLE_JOINT_HOST)
        if (localUser.isJointHost != oldHasJoinHost) {
            if (oldHasJoinHost) {
                jointHostMap.remove(localUser.userId)
                localUser.joinHostIndex = 0
            } else {
                jointHostMap[localUser.userId] = localUser
                localUser.joinHostIndex = joinHostIndex++
            }
            // For self without the master role, gaining joint host applies the template role only
            // when that role maps to JOINT_HOST; losing joint host switches self to NORMAL.
            if (localUser.isMySelf && !localUser.isRoleMaster) {
                if (localUser.isJointHost) {
                    val bizService = BizService
                    val oldRoleType = bizService.getRoleTypeByRoleId(
                        localUser.customStr?.templateRole ?: 0L
                    )
                    if (oldRoleType == ConfRoleType.JOINT_HOST) {
                        val templateRole = localUser.customStr?.templateRole ?: 0L
                        bizService.changeMyTemplateRole(templateRole)
                    }
                } else {
                    BizService.changeRole(ConfRoleType.NORMAL)
                }
            }
            userServiceCallBackList.forEach {
                it.onJointHostChanged(localUser, localUser.isJointHost)
            }
        }

        val oldIsGuest = listOld.contains(UserCustomizedRole.ROLE_GUEST)
        val isGuest = localUser.isGuest
        if (oldIsGuest != isGuest) {
            userServiceCallBackList.forEach {
                it.onGuestRoleChanged(localUser, isGuest)
            }
        }
    }

    /**
     * A throwaway GNetUser carrying only the old roles lets the same role checks run on the old
     * value. The method always returns true, and exceptions are logged rather than thrown.
     */
    internal fun notifyUserRoleChanged(
        localUser: GNetUser, oldRole: Long, operatorId: Long
    ): Boolean {
        try {
            val oldUser = GNetUser()
            oldUser.userId = localUser.userId
            oldUser.roles = oldRole
            if (oldUser.isRoleMaster) {
                if (localUser.isRoleMaster) {
                    val firstMaster = master == null
                    master = localUser
                    if (firstMaster) {
                        notifyHostChanged(null, localUser)
                    }
                } else {
                    // The user lost the host role, so the cache is searched for whoever holds it
                    // now; if nobody does yet, nothing is dispatched.
                    val gNetUser = findMaster()
                    if (gNetUser != null) {
                        notifyHostChanged(localUser, gNetUser)
                    }
                }
            } else if (localUser.isRoleMaster) {
                notifyHostChanged(master, localUser)
            }

            // For the speaker, a role that is kept only refreshes the cached reference without
            // notifying, while a role that moves to someone else is announced with the operator
            // id.
            if (oldUser.isRoleMainSpeaker) {
                if (localUser.isRoleMainSpeaker) {
                    mainSpeaker = localUser
                } else {
                    val gNetUser = findSpeaker()
                    if (gNetUser != null) {
                        notifyMainSpeakerChanged(localUser, gNetUser, operatorId)
                    }
                }
            } else if (localUser.isRoleMainSpeaker) {
                notifyMainSpeakerChanged(mainSpeaker, localUser, operatorId)
            }

            userServiceCallBackList.forEach {
                it.onUserRoleChanged(localUser, oldRole)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "notifyUserRoleChanged exception: " + e.message)
        }
        return true
    }

    /**
     * Letters are refreshed here too, because the passed user may carry a new name alongside its
     * videos.
     */
    internal fun notifyUserVideosChanged(localUser: GNetUser) {
        localUser.letters = PinyinUtils.name2pinyin(localUser.userName)
        userServiceCallBackList.forEach {
            it.onUserVideosChanged(localUser)
        }
    }

    /**
     * The user list and count are sent first, then onUsersInitialed, so listeners already have the
     * list when the second callback arrives.
     */
    private fun notifyUsersInitialed() {
        val sdkCount = userManager?.onlineUserCount()
        val localCount = localUserMap.size
        LogUtil.i(TAG, "on user initialed: sdk count is $sdkCount, local count is $localCount")
        notifyUserCountChanged()
        userServiceCallBackList.forEach {
            it?.onUsersInitialed()
        }
    }

    /**
     * A reconnect rebuilds the cache at once, while a disconnect only marks it stale so that the
     * next read rebuilds it.
     */
    private fun onMeetingConnected() {
        LogUtil.i(TAG, "meeting connected")
        usersInitialed = false
        initUsers()
    }

    private fun onMeetingDisconnected() {
        LogUtil.e(TAG, "meeting disconnected")
        usersInitialed = false
    }

    /**
     * Applies only while teams are running and self is in the main team. Any cached user with a
     * different currentTeamId is dropped from localUserMap, but jointHostMap and the stores keep
     * their entries.
     */
    private fun removeOtherTeamUsers() {
        if (teamService.isTeamStart() && teamService.isInMainTeam()) {
            val removes = mutableListOf<Long>()
            val mainTeamId = teamService.getCurrentTeamInfo().id
            for (entry in localUserMap.entries) {
                if (entry.value.currentTeamId != mainTeamId) {
                    removes.add(entry.key)
                }
            }
            for (remove in removes) {
                LogUtil.i("team", "remove other user: $remove")
                localUserMap.remove(remove)
            }
        }
    }

    /**
     * The value is written only when it is not already "1", which avoids a redundant config
     * update.
     */
    private fun setHostIn() {
        if (meetingService?.getConfigDataItem(9L) != "1") {
            meetingService?.setConfigDataItem(9L, "1")
        }
    }

    /**
     * Nothing happens until MessageService has an init param. The request uses the command-line
     * puid (0 when there is no cmdline) with the chat account and room ids and runs in a launched
     * task.
     */
    private fun setNimAdmin(isAdd: Boolean) {
        val initParam = MessageService.getInitParam()
        if (initParam != null) {
            val cmdLine = ConfigService.cmdline
            val puid = cmdLine?.puid?.toLong() ?: 0L
            val nimAccId = initParam.accId
            val nimRoomId = initParam.roomId
            val adminReq = SetNimAdminReq(
                puid, nimAccId, nimRoomId, if (isAdd) 1 else 0, isAdd, null
            )
            val apiService = ServiceManager.apiService()
            tryLaunch({
                SetNimAdminTask(apiService, adminReq, isAdd).invoke()
            })
        }
    }

    /**
     * Without a top activity no toast is shown. The string passes through
     * replaceHostRoleNameIfNeeded before display.
     */
    private fun showToast(strRes: Int) {
        val topActivity = ActivityManager.getTopActivity()
        if (topActivity != null) {
            val activity = ActivityManager.getTopActivity()
            val string = topActivity.getString(strRes)
            QsToast.show(
                activity,
                string.replaceHostRoleNameIfNeeded()
            )
        }
    }


    /**
     * userId keeps its default, so these entries are identified by liveId. index takes the entry
     * time, so sorting by index orders live users by when they joined.
     */
    internal fun toUser(liveUserInfo: LiveUserInfo): GNetUser {
        val user = GNetUser()
        user.liveId = liveUserInfo.liveId
        user.index = liveUserInfo.enterTime
        user.userName = liveUserInfo.userName
        user.imagePath = liveUserInfo.avatar
        user.roles = liveUserInfo.role.toLong()
        user.email = liveUserInfo.email
        user.phoneNumber = liveUserInfo.phone
        user.letters = PinyinUtils.name2pinyin(liveUserInfo.userName)
        val customStr = GNetUser.CustomStr()
        val whitelistTag = GNetUser.CustomStr.WhitelistTag()
        whitelistTag.type = null
        whitelistTag.name = liveUserInfo.userName
        whitelistTag.email = liveUserInfo.email
        whitelistTag.company = liveUserInfo.company
        whitelistTag.group_id = null
        whitelistTag.group_name = liveUserInfo.group
        whitelistTag.phone = liveUserInfo.phone
        whitelistTag.countryCode = liveUserInfo.countryCode
        whitelistTag.extraInfo = liveUserInfo.extraInfo
        customStr.whitelistTag = whitelistTag
        customStr.templateRole = liveUserInfo.roleId.toLong()
        user.customStr = customStr
        return user
    }

    /**
     * A fresh counter value per request keeps successive emissions distinct. Example: at
     * Int.MAX_VALUE the counter resets to 0, and 1 is emitted.
     */
    internal fun updateMemberCount() {
        if (ConfigService.isLiveFromCloudEvent()) {
            launch {
                if(tempFlag>=Int.MAX_VALUE){
                    tempFlag = 0
                }
                memberCountSharedFlow.emit(++tempFlag)
            }
        }
    }

    /**
     * Only runs for a host while BizService is enabled. If config item 74 already has share set to
     * 0, nothing is written. Otherwise the parsed config, or an empty one when the item is missing
     * or unparsable, gets share 0 and is written back; a serialization failure writes null.
     */
    private fun updateShareConfigIfNeeded() {
        if (ConfigService.isSelfMaster() && BizService.isEnabled()) {
            val codeCustom = meetingService?.getConfigDataItem(74L)
            var config: MeetingSyncConfig? = null
            if (codeCustom != null) {
                config = try {
                    GsonUtils.fromJson(codeCustom, MeetingSyncConfig::class.java)
                } catch (throwable: Throwable) {
                    LogUtil.w("fromJson", "failed: $throwable")
                    null
                }
            }
            if (config != null) {
                val share = config.share
                if (share != null && share == 0) {
                    return
                }
            } else {
                config = GsonUtils.fromJson("{}", MeetingSyncConfig::class.java)
            }
            config?.share = 0
            LogUtil.i(TAG, "update share config to 0")
            meetingService?.setConfigDataItem(74L, try {
                GsonUtils.toJson(config)
            } catch (throwable: Throwable) {
                LogUtil.w("toJson", "failed: $throwable")
                null
            })
        }
    }

    /**
     * Fields are separated by "^"; index 5 is the department, 6 the job title and 7 the image
     * path, and a missing field becomes empty. Example: a line with six fields sets the department
     * from field 5 and leaves the job title and image empty. With an SDK domain set and meeting
     * CAS off, the image path is moved onto the file server base URL.
     */
    internal fun updateUserCardLine(user: GNetUser, cardline: String) {
        TangLogUtil.d(TAG + " ," + "cardline= " + cardline)
        val cards = cardline.split("^")
        val imgPath: String = if (cards.size > 7) cards[7] else ""
        val bizDomain = Domain
        val imagePath = if (bizDomain.isSetSDKDomain) {
            if (!bizDomain.isEnableMeetingCas) {
                replaceBaseUrl(
                    imgPath, API.getFsServerUrl()
                )
            } else {
                imgPath
            }
        } else {
            imgPath
        }
        user.imagePath = imagePath
        TangLogUtil.i(TAG + " ," + "user.imagePath = " + user.imagePath)
        val department: String = if (cards.size > 5) cards[5] else ""
        user.department = department
        val jobTitle: String = if (cards.size > 6) cards[6] else ""
        user.jobTitle = jobTitle
    }

    /**
     * The weight update runs as a launched task, so users are returned to the caller before their
     * weights change.
     */
    internal fun updateUserWeight(users: MutableList<GNetUser>) {
        launch {
            UpdateUserWeightTask(users, this@UserService).invoke()
        }
    }

    override fun addJointHost(userID: Long): Boolean {
        val roles = arrayListOf<Long>()
        roles.add(UserCustomizedRole.ROLE_JOINT_HOST.toLong())
        return addPowers(arrayListOf(userID), roles)
    }

    /**
     * Sends one SDK call per role for the whole user list and returns true regardless of what the
     * SDK does; null roles send nothing. removePowers below behaves the same way.
     */
    override fun addPowers(users: List<Long>?, userRoles: List<Long>?): Boolean {
        userRoles?.filterNotNull()?.forEach {
            userManager?.addPowers(users, arrayListOf(it))
        }
        return true
    }



    /**
     * A listener already present is not added again, so it is never notified twice per event.
     */
    override fun addUserCallback(callBack: UserServiceCallBack) {
        if (!userServiceCallBackList.contains(callBack)) {
            userServiceCallBackList.add(callBack)
        }
    }

    /**
     * Self's joint-host power is removed before host is requested. The speaker power is requested
     * too only when nobody is main speaker.
     */
    fun becomeHost() {
        if (self.isJointHost) {
            cancelJointHost(selfId)
        }
        if (mainSpeaker == null) {
            addPowers(
                arrayListOf(self.userId), arrayListOf(
                    UserCustomizedRole.ROLE_HOST.toLong(), UserCustomizedRole.ROLE_SPEAKER.toLong()
                )
            )
        } else {
            addPowers(
                arrayListOf(self.userId), arrayListOf(UserCustomizedRole.ROLE_HOST.toLong())
            )
        }
    }

    /**
     * With BizService enabled, the user's template role is also reset to the normal role id, or 0
     * when the template has none.
     */
    override fun cancelJointHost(userID: Long): Boolean {
        val roles = arrayListOf<Long>().apply {
            add(UserCustomizedRole.ROLE_JOINT_HOST.toLong())
        }
        removePowers(arrayListOf(userID), roles)
        val bizService = BizService
        if (bizService.isEnabled()) {
            val normalRoleId = bizService.normalRoleId
            val templateRoleID = normalRoleId ?: 0L
            LogUtil.i(
                TAG, "cancel joint host, change to normal role: $templateRoleID"
            )
            changeUserTemplateRole(userID, templateRoleID)
        }
        return true
    }

    fun clearCustomMessageList() {
        customMessageList.clear()
    }

    override fun configDataItemChanged(itemType: Long, from: String?, to: String?) {
        super<MeetingServiceCallBack>.configDataItemChanged(itemType, from, to)
    }

    /**
     * A cache miss returns a fresh conversion that is not stored. If the SDK has no such user, the
     * result is an empty GNetUser rather than null.
     */
    fun findLocalUser(userId: Long): GNetUser {
        localUserMap[userId]?.let {
            return it
        }
        return sdkUserToGNetUser(findSdkUser(userId))
    }

    override fun findUser(uUserID: Long): GNetUser {
        return findLocalUser(uUserID)
    }

    override fun findUserInAll(uUserID: Long): GNetUser {
        return findLocalUser(uUserID)
    }

    /**
     * Tries the waiting room first and falls back to the online SDK user; null once released.
     */
    fun findWaitingRoomUser(id: Long): IUser? {
        if (isReleased) {
            return null
        }
        val user = userManager?.findWaitingRoomUser(id)
        return user ?: findSdkUser(id)
    }

    open fun getBaseUserList(): List<IUser> {
        return userManager?.getOnLineUsers() ?: ArrayList()
    }

    /**
     * Counts from the SDK's live list rather than jointHostMap, skipping non-positive ids, and
     * returns 0 without a userManager.
     */
    override fun getJoinHostCount(): Long {
        val onlineUsers = userManager?.getOnLineUsers() ?: return 0L
        return onlineUsers.filter {
            it.ID() > 0L && GNetUser.Role.isJointHost(it.Roles())
        }.size.toLong()
    }

    /**
     * Rebuilds the cache when stale, then returns cached users followed by live display users in a
     * new list.
     */
    override fun getOnLineUsers(needFilter: Boolean): List<GNetUser> {
        val users = CopyOnWriteArrayList<GNetUser>()
        val t1 = System.currentTimeMillis()
        if (initUsers()) {
            LogUtil.i(TAG, "init users time: " + (System.currentTimeMillis() - t1))
        }
        users.addAll(localUserMap.values.toList())
        users.addAll(liveDisplayUserMap.values.toList())
        return users
    }

    /**
     * Counts only users with a positive id and an empty liveId, which excludes the live audience;
     * checkChangeToMax compares this count against the threshold.
     */
    override fun getOnlineTangUserCount(): Long {
        return getOnLineUsers().filter {
            it.userId > 0L && it.liveId.isEmpty()
        }.size.toLong()
    }

    /**
     * Reads the cached map sizes without triggering a rebuild.
     */
    override fun getOnlineUserCount(): Long {
        val size = localUserMap.values.size
        return (liveDisplayUserMap.values.size + size).toLong()
    }

    /**
     * Each read resolves self again through findLocalUser and stores the result in
     * ConfigService.self, so every access has that side effect.
     */
    override val self: GNetUser
        get() {
            val user = findLocalUser(selfId)
            ConfigService.self = user
            return user
        }

    /**
     * Lists the other devices signed in under self's ums id, using isSelfOtherClient.
     */
    fun getSelfOtherClientUsers(): List<GNetUser> {
        val result = mutableListOf<GNetUser>()
        for (user in localUserMap.values.toList()) {
            if (isSelfOtherClient(user)) {
                result.add(user)
            }
        }
        return result
    }

    /**
     * In cloud-event live meetings, this returns the items before the first LiveAudienceDivider,
     * or all items when there is none. Otherwise it returns only GNetUsers that are self, master,
     * main speaker, joint host or guest.
     */
    open fun getSpecificUsers(users: List<Any>): List<Any> {
        if (ConfigService.isLiveFromCloudEvent()) {
            val result = mutableListOf<Any>()
            val divider = users.firstOrNull { it is LiveAudienceDivider }
            val dividerIndex = if (divider != null) users.indexOf(divider) else -1
            if (dividerIndex == -1) {
                result.addAll(users)
            } else {
                result.addAll(users.subList(0, dividerIndex))
            }
            return result
        }
        return users.filter {
            it is GNetUser && (it.isJointHost || it.isRoleMaster || it.isMySelf || it.isRoleMainSpeaker || it.isGuest)
        }.toMutableList()
    }

    /**
     * While teams are running, this returns the team member list converted fresh from the SDK;
     * otherwise it returns the normal online list.
     */
    fun getTeamUserList(): List<GNetUser> {
        if (teamService.isTeamStart()) {
            return teamService.getTeamMemberList().map { sdkUserToGNetUser(it) }
        }
        return getOnLineUsers()
    }

    override fun getUserCallbacks(): List<UserServiceCallBack> {
        return userServiceCallBackList
    }

    /**
     * Queries the SDK list directly, counting users with a positive id and the master role, so it
     * does not depend on the cached master.
     */
    override fun hasMasterInMeeting(): Boolean {
        val masterCount = userManager?.getOnLineUsers()?.filter {
            it.ID() > 0L && GNetUser.Role.isMaster(it.Roles())
        }?.size?.toLong() ?: 0L
        return masterCount > 0L
    }

    fun isHasOtherClient(): Boolean {
        return getSelfOtherClientUsers().isNotEmpty()
    }

    /**
     * Only PC and mobile clients that carry platform data with a client version below the constant
     * count as old; every other user returns false.
     */
    fun isOldClient(userId: Long): Boolean {
        val user = findUser(userId)
        if (user.isPC || user.isMobile) {
            val pfdt = user.customStr?.pfdt
            // 0x03000000
            if (pfdt != null && pfdt.clientVersion < 50331648L) {
                return true
            }
        }
        return false
    }

    /**
     * A user counts only when it is not self and has a positive ums id equal to self's, so users
     * without an ums id never match.
     */
    fun isSelfOtherClient(user: GNetUser): Boolean {
        return !user.isMySelf && user.umsUserId > 0L && self.umsUserId == user.umsUserId
    }

    /**
     * This is true only when the command line has a puid other than "0" that equals its huid.
     */
    fun isSelfRealHost(): Boolean {
        val cmdLine = ConfigService.cmdline
        return cmdLine != null && cmdLine.puid != "0" && cmdLine.huid == cmdLine.puid
    }

    fun isSupportToBeJointHost(userId: Long): Boolean {
        return findUser(userId).customStr?.jh == 1
    }

    fun isSupportToBeMaster(userId: Long): Boolean {
        return findUser(userId).customStr?.h == 1
    }

    override fun isSyncOn(): Boolean {
        return isSyncMode(getSyncMode())
    }

    fun isUsersInitialed(): Boolean {
        return usersInitialed
    }

    override fun kickOutUser(uUserID: Long): Boolean {
        return userManager?.kickout(uUserID) ?: false
    }

    /**
     * The joint-host power is added first, then the given template role is written into the user's
     * custom string.
     */
    override fun makeJointHost(userId: Long, roleId: Long): Boolean {
        addJointHost(userId)
        findLocalUser(userId)
        changeUserTemplateRole(userId, roleId)
        return true
    }

    /**
     * The flag is stored first. Each cached user then gets a power call only when its current role
     * state differs from the requested one, and live display users are not touched.
     */
    override fun muteAll(enableSelfUnMute: Boolean): Boolean {
        ConfigService.enableSelfUnMute = enableSelfUnMute
        val users = localUserMap.values
        val roles = mutableListOf<Long>()
        val roleEnableSelfUnmute = UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE
        roles.add(roleEnableSelfUnmute.toLong())
        if (enableSelfUnMute) {
            for (user in users) {
                if (!user.hasRole(roleEnableSelfUnmute)) {
                    addPowers(arrayListOf(user.userId), roles)
                }
            }
        } else {
            for (user in users) {
                if (user.hasRole(roleEnableSelfUnmute)) {
                    removePowers(arrayListOf(user.userId), roles)
                }
            }
        }
        return true
    }

    /**
     * Template meetings never sync; otherwise sync needs sync mode on, no old-client sync in
     * progress, and self being neither host nor joint host.
     */
    fun needSync(): Boolean {
        if (ConfigService.isTemplateMeeting()) {
            return false
        }
        return isSyncOn() && !isOldClientSync && !self.isRoleMasterOrJoinHost
    }

    fun notifyUserPresetRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
        userServiceCallBackList.forEach {
            it.onUserPresetRoomIdChanged(user, oldRoomId, newRoomId)
        }
    }

    open fun notifyUserRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
        userServiceCallBackList.forEach {
            it.onUserCurrentRoomIdChanged(user, oldRoomId, newRoomId)
        }
    }

    override fun onAISubtitleTTSChanged(mode: Int) {
        super<MeetingServiceCallBack>.onAISubtitleTTSChanged(mode)
    }

    override fun onAllowChangeLangChanged(enable: Boolean) {
        super<MeetingServiceCallBack>.onAllowChangeLangChanged(enable)
    }

    override fun onAnnouncementChanged(info: String) {
        super<MeetingServiceCallBack>.onAnnouncementChanged(info)
    }

    override fun onBeforeQuit() {
        super<MeetingServiceCallBack>.onBeforeQuit()
    }

    override fun onChatReadyReadyChanged(ready: Boolean) {
        super<MeetingServiceCallBack>.onChatReadyReadyChanged(ready)
    }

    override fun onClassroomCoachChanged(userIds: String?) {
        super<MeetingServiceCallBack>.onClassroomCoachChanged(userIds)
    }

    override fun onClassroomStatusChanged(status: String?) {
        super<MeetingServiceCallBack>.onClassroomStatusChanged(status)
    }

    override fun onDesktopReadyChanged(ready: Boolean) {
        super<MeetingServiceCallBack>.onDesktopReadyChanged(ready)
    }

    override fun onDocumentReadyChanged(ready: Boolean) {
        super<MeetingServiceCallBack>.onDocumentReadyChanged(ready)
    }

    override fun onHandupChange(handUpActivated: Boolean?) {
        super<MeetingServiceCallBack>.onHandupChange(handUpActivated)
    }

    override fun onHeadsetChangeListener(headSetData: HeadSetData) {
        super<MeetingServiceCallBack>.onHeadsetChangeListener(headSetData)
    }

    override fun onImmersiveStatusChanged(enable: Boolean) {
        super<MeetingServiceCallBack>.onImmersiveStatusChanged(enable)
    }

    override fun onLiveDurationChanged(startTime: Long, duration: Long) {
        super<MeetingServiceCallBack>.onLiveDurationChanged(startTime, duration)
    }

    override fun onLiveModeChanged(oldValue: Int, mode: Int) {
        super<MeetingServiceCallBack>.onLiveModeChanged(oldValue, mode)
    }

    override fun onLiveStatusChanged(actualHostID: Long, status: Long) {
        super<MeetingServiceCallBack>.onLiveStatusChanged(actualHostID, status)
    }

    /**
     * The page of live users is handled by onLiveUserAdd in a launched coroutine, so the maps
     * change after this returns.
     */
    fun onLiveUserAdd(isFirstPage: Boolean, users: List<LiveUserInfo>) {
        launch {
            onLiveUserAddWork(isFirstPage, users)
        }
    }

    /**
     * Ids are removed from both live maps, but only those that were in the display map are
     * reported. Removal listeners run in a coroutine, while the member-count refresh is requested
     * in every case.
     */
    fun onLiveUserRemove(liveIds: MutableList<String>) {
        val removeList = mutableListOf<GNetUser>()
        liveIds.forEach {
            if (liveDisplayUserMap.containsKey(it)) {
                val remove = liveDisplayUserMap.get(it)
                if (remove != null) {
                    removeList.add(remove)
                }
                liveDisplayUserMap.remove(it)
            }
            if (liveUserMap.containsKey(it)) {
                liveUserMap.remove(it)
            }
        }
        if (!removeList.isNullOrEmpty()) {
            launch {
                userServiceCallBackList.forEach {
                    it.onUsersRemoved(removeList)
                }
            }
        }
        updateMemberCount()
    }

    /**
     * The update task runs in a launched coroutine and receives this service.
     */
    fun onLiveUserUpdate(users: List<LiveUserInfo>) {
        launch {
            OnLiveUserUpdateTask(users, this@UserService).invoke()
        }
    }

    override fun onLocalRecordUserChanged(users: List<Long>?) {
        super<MeetingServiceCallBack>.onLocalRecordUserChanged(users)
    }

    override fun onLockChanged(enable: Boolean?) {
        super<MeetingServiceCallBack>.onLockChanged(enable)
    }

    override fun onMeetingReadyChanged(ready: Boolean) {
        super<MeetingServiceCallBack>.onMeetingReadyChanged(ready)
    }

    override fun onMuteAllChanged(enable: Boolean) {
        super<MeetingServiceCallBack>.onMuteAllChanged(enable)
    }

    override fun onNetworkWarning() {
        super<MeetingServiceCallBack>.onNetworkWarning()
    }

    override fun onQueryConferenceContinued() {
        super<MeetingServiceCallBack>.onQueryConferenceContinued()
    }

    override fun onQueryWaitingStatus(status: Boolean) {
        super<MeetingServiceCallBack>.onQueryWaitingStatus(status)
    }

    override fun onQuit(reason: QuitReason?) {
        super<MeetingServiceCallBack>.onQuit(reason)
    }

    override fun onReceiveSTTStatusMessage(status: Long) {
        super<MeetingServiceCallBack>.onReceiveSTTStatusMessage(status)
    }

    /**
     * Messages are buffered only while no InMeetingActivity exists; otherwise this override does
     * nothing with them.
     */
    override fun onReceivedCustomMessage(fromUserID: Long, message: String?) {
        if (ActivityManager.findActivity(
                InMeetingActivity::class.java
            ) == null
        ) {
            customMessageList.add(Pair(fromUserID, message))
        }
    }

    override fun onReconnected() {
        super<MeetingServiceCallBack>.onReconnected()
    }

    override fun onRollCallChanged(callInfo: String) {
        super<MeetingServiceCallBack>.onRollCallChanged(callInfo)
    }

    override fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
        super<MeetingServiceCallBack>.onSetWaittingRoomStatusChanged(isOpen, userId)
    }

    override fun onSettingChanged(itemType: Long, newValue: String?) {
        super<MeetingServiceCallBack>.onSettingChanged(itemType, newValue)
    }

    override fun onStartLiveUserChanged(oldUser: Long, newUser: Long) {
        super<MeetingServiceCallBack>.onStartLiveUserChanged(oldUser, newUser)
    }

    override fun onStatusChanged(status: MeetingStatus) {
        super<MeetingServiceCallBack>.onStatusChanged(status)
    }

    override fun onStreamMonitorChanged(enable: Boolean) {
        super<MeetingServiceCallBack>.onStreamMonitorChanged(enable)
    }

    override fun onSubtitleLangChanged(lang: String) {
        super<MeetingServiceCallBack>.onSubtitleLangChanged(lang)
    }

    /**
     * Template meetings and empty lists are ignored. The emit runs in a coroutine, and the
     * conflated collector in init hands the list to doSyncUserList.
     */
    override fun onSyncListChanged(syncList: String?) {
        if (ConfigService.isTemplateMeeting()) {
            return
        }
        if (syncList == null || syncList.isEmpty()) {
            return
        }
        launch {
            userListSyncSharedFlow.emit(syncList)
        }
    }

    override fun onSyncModeChange(syncMode: String) {
        super<MeetingServiceCallBack>.onSyncModeChange(syncMode)
    }

    override fun onSyncShareChanged(shareSetting: String) {
        super<MeetingServiceCallBack>.onSyncShareChanged(shareSetting)
    }

    override fun onSyncShareChangedNew(shareInfo: String) {
        super<MeetingServiceCallBack>.onSyncShareChangedNew(shareInfo)
    }

    /**
     * Clears the old-client sync flag. Turning sync on re-checks and queues the stored list;
     * turning it off re-sends the current users to listeners.
     */
    fun onSyncStatusChanged(isOpenSyncMyselfActivated: Boolean) {
        isOldClientSync = false
        if (isOpenSyncMyselfActivated) {
            checkUserSync()
        } else {
            notifyUsersInitialed()
        }
    }

    override fun onVideoInfoChanged(videos: List<Pair<Long, String>>) {
        super<MeetingServiceCallBack>.onVideoInfoChanged(videos)
    }

    override fun onVideoReadyChanged(ready: Boolean) {
        super<MeetingServiceCallBack>.onVideoReadyChanged(ready)
    }

    override fun onWhiteboardReadyChanged(ready: Boolean) {
        super<MeetingServiceCallBack>.onWhiteboardReadyChanged(ready)
    }

    override fun recoverPower(fromUserID: Long, role: Long): Boolean {
        return userManager?.recoverUserPower(fromUserID, role) ?: false
    }

    /**
     * Forces a synchronous rebuild and re-notification, even when the cache is current.
     */
    fun refreshUserList() {
        usersInitialed = false
        initUsers()
    }

    override fun removePowers(
        users: List<Long>?, userRoles: List<Long>?
    ): Boolean {
        userRoles?.filterNotNull()?.forEach {
            userManager?.removePowers(users, arrayListOf(it))
        }
        return true
    }

    override fun removeUserCallback(callBack: UserServiceCallBack) {
        if (userServiceCallBackList.contains(callBack)) {
            userServiceCallBackList.remove(callBack)
        }
    }

    /**
     * Returns true only when the SDK accepted the rename; the server-side attendee name is then
     * updated as well. A missing userManager or a refusal returns false. renamePhoneUser does the
     * same through the audio manager.
     */
    override fun renameDataUser(user: GNetUser, destName: String): Boolean {
        val result = userManager?.updateUserRawData(user.userId, destName)
        result?.let {
            if (it) {
                updateAttendeeName(user.userId, destName)
                return true
            }
        }
        return false
    }

    override fun renamePhoneUser(user: GNetUser, destName: String): Boolean {
        val result = audioManager?.updatePhoneUserName(user.userId, destName)
        result?.let {
            if (it) {
                updateAttendeeName(user.userId, destName)
                return true
            }
        }
        return false
    }

    /**
     * isReleased is set before the callbacks are removed, so later SDK lookups return null.
     */
    override fun release() {
        super.release()
        isReleased = true
        VoiceInspire.release()
        userManager?.removeUserCallBackList(userCallBack)
        meetingService?.removeMeetingCallback(this)
        ConfigService.removeSyncConfigCallback(syncConfigCallback)
        userServiceCallBackList.clear()
        localUserMap.clear()
        master = null
        mainSpeaker = null
        customMessageList.clear()
    }

    /**
     * Keeps the raw path and query and drops the scheme, host, port and fragment of the original.
     * Example: a path of /img/p.png and a query of x=1 give newBaseUrl + "/img/p.png?x=1". An
     * unparsable URI returns the original unchanged.
     */
    fun replaceBaseUrl(originalUrl: String, newBaseUrl: String): String {
        return try {
            val uri = URI(originalUrl)
            val path = uri.rawPath
            val query = uri.rawQuery
            val result = newBaseUrl + path + if (query == null) "" else "?$query"
            TangLogUtil.d(
                TAG + " ," + "originalUrl=" + originalUrl + ", newBaseUrl=" + newBaseUrl + ", result=" + result
            )
            result
        } catch (e: Exception) {
            e.printStackTrace()
            originalUrl
        }
    }

    /**
     * Requests the first page of up to 500 matches. The response counts as successful only when
     * isSuccess equals 1; anything else, or any throwable, gives an empty result.
     */
    suspend fun searchLiveUser(keyword: String): UserListResult
    {
        try {
            val apiService = ServiceManager.eamsCenterService()
            val configService = ConfigService
            val externalCorrelateId = configService.meetingInfo?.billingCode ?: ""
            val staffId: Long = configService.cmdline?.huid?.toLong() ?: 0
            val req = GetLiveUserListReq(
                externalCorrelateId, staffId, 500, 1,  keyword
            )
            val resp =apiService.getLiveUserList(req)
            if (resp != null && resp.isSuccess == 1) {
                val datas = resp.data.datas
                val subList = mutableListOf<GNetUser>()
                for (info in datas) {
                    val user = GNetUser()
                    user.liveId = info.accid ?: ""
                    user.index = info.createTime ?: 0L
                    user.userName =  info.name
                    user.imagePath = null
                    user.roles = info.role?.toLong() ?: 0L
                    user.email = info.email
                    user.phoneNumber = info.customerMobile
                    user.letters = ""
                    val customStr = GNetUser.CustomStr()
                    val whitelistTag = GNetUser.CustomStr.WhitelistTag()
                    whitelistTag.type = null
                    whitelistTag.name = info.customerName
                    whitelistTag.email = info.email
                    whitelistTag.company = info.corpName
                    whitelistTag.group_id = null
                    whitelistTag.group_name = null
                    whitelistTag.phone = info.customerMobile
                    whitelistTag.countryCode = info.countryCode
                    whitelistTag.extraInfo = null
                    customStr.whitelistTag = whitelistTag
                    customStr.templateRole = info.role?.toLong()
                    user.customStr = customStr
                    subList.add(user)
                }
                return UserListResult(subList,subList.size.toLong(), 0)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            LogUtil.e(TAG, "get custom layout detail failed, ${throwable.message}", throwable)
        }
        return UserListResult(emptyList(),0L, 0)
    }

    override fun setPowers(userID: Long, roleList: MutableList<Long>?): Boolean {
        return userManager?.setPowers(userID, roleList) ?: false
    }

    override fun getUserCount(): Long {
        return userManager?.count() ?: 0
    }

    override fun getMyUid(): Long {
        return userManager?.myUid() ?: 0L
    }

    /**
     * A null SDK user yields an empty GNetUser. Properties are read with typed defaults, so a
     * missing property gives the default instead of failing.
     */
    fun sdkUserToGNetUser(sdkUser: IUser?): GNetUser {
        val user = GNetUser()
        if (sdkUser != null) {
            val variant = sdkUser.ID()
            user.userId = variant
            // -1 marks a missing index; such users get a synthetic one from phoneUserIndexMap,
            // which is kept for that user id.
            var index = getPropertyValue("index", sdkUser, -1L)
            if(index==-1L){
                // users without an index (phone users) get a stable local one
                index = phoneUserIndexMap.getOrPut(variant) { phoneUserIndex++ }
            }
            user.index = index
            user.isMySelf = variant == selfId
            user.status = userManager?.getUserStatus(sdkUser) ?: 0L
            user.audioStatus = userManager?.getUserAudioStatus(sdkUser) ?: 0L
            user.email = sdkUser.Email()
            user.mobile = sdkUser.Phone()
            user.phoneNumber = getPropertyValue("phoneNum", sdkUser, "")
            // When the SDK phone is empty, the phoneNum property is used as the mobile.
            if (TextUtils.isEmpty(user.mobile)) {
                user.mobile = user.phoneNumber
            }
            user.userType = sdkUser.Type().swigValue()
            user.roles = sdkUser.Roles()
            user.isSpeaking = if (userManager != null && userManager!!.getUserIsSpeaking(sdkUser)) 1L else 0L
            user.clientType = getPropertyValue("clientType", sdkUser, -1L)

            val customStr = getPropertyValue("customStr", sdkUser, "")
            LogUtil.d(TAG, "customStr = $customStr")
            user.customStr = GNetUser.CustomStr.getCustomStr(customStr)
            user.umsUserId = getPropertyValue("umsUserID", sdkUser, 0L)
            // liveId comes from the custom string, so a user without that field has an empty
            // liveId and is counted by getOnlineTangUserCount.
            val samsClientId = user.customStr?.samsClientId ?: ""
            user.liveId = samsClientId

            user.userCustomizedRoles = getPropertyValue("power", sdkUser, "")

            val videoCidsStr = getPropertyValue("videos", sdkUser, "")
            // Non-numeric entries are dropped. Example: "12;abc;34" gives [12, 34].
            user.streamIds = videoCidsStr.split(";").mapNotNull { it.toLongOrNull() }.toLongArray()
            var hasOpenVideoStream = false
            // return@forEach ends only the current lambda call, so the loop still visits every
            // stream; the flag stays true once any stream reports the video type.
            user.streamIds?.forEach { streamId ->
                val streamInfo = streamManager?.getStreamInfo(QSStreamType.video, streamId)
                if (streamInfo?.streamType == QSStreamType.video) {
                    hasOpenVideoStream = true
                    return@forEach
                }
            }

            user.videoShareStatus = if (hasOpenVideoStream) 1 else 0

            user.presetTeamId = getPropertyValue("presetTeamId", sdkUser, "0")
            user.currentTeamId = getPropertyValue("currentTeamId", sdkUser, "0")
            user.presetRoomId = getPropertyValue("presetRoomId", sdkUser, 0L)
            user.currentRoomId = getPropertyValue("currentRoomId", sdkUser, 0L)
            val cardLine = getPropertyValue("vcardLine", sdkUser, "")
            updateUserCardLine(user, cardLine)
            val userName = sdkUser.Name()
            // Meeting and TeamsHub rooms get fixed localized names, and old MCU rooms get a fixed
            // name. New MCU users use their trimmed name, or else the display field and then the
            // pexip_ep field. Phone users may have the number encrypted. A non-phone user without
            // a name keeps userName unset.
            if (user.isMtgRoom) {
                user.userName = TangSdkApp.appContext.getString(R.string.meeting_room_str)
            } else if (user.isTeamsHubRoom) {
                user.userName = TangSdkApp.appContext.getString(R.string.meeting_teams_hub_str)
            } else if (user.isMcu) {
                if (user.isOldMcuRoom) {
                    user.userName = TangSdkApp.appContext.getString(R.string.gnet_h323_hard_name)
                } else if (user.isNewMcu) {
                    if (userName != null) {
                        user.userName = userName.trim { it <= ' ' }
                    } else {
                        val customStr = user.customStr
                        var mcuUserName = customStr?.display
                        if (mcuUserName == null) {
                            mcuUserName = user.customStr?.pexip_ep
                        }
                        user.userName = mcuUserName
                    }
                } else {
                    user.userName = userName
                }
            } else if (userName != null) {
                if (user.userType == GNetUser.UserType.phone) {
                    val phoneUserName = userName.trim { it <= ' ' }
                    if (ConfigService.encryptPhone) {
                        if (PhoneNumberUtils.isPhoneNumber(phoneUserName)) {
                            user.userName = PhoneNumberUtils.encryptPhoneNumber(phoneUserName)
                        } else {
                            user.userName = phoneUserName
                        }
                    } else {
                        user.userName = phoneUserName
                    }
                } else {
                    user.userName = userName.trim { it <= ' ' }
                }
            } else {
                // A phone user without a name is shown by its mobile, encrypted when encryption is
                // on; an absent mobile gives an empty name.
                if (user.userType == GNetUser.UserType.phone) {
                    var encryptPhoneNumber = ""
                    encryptPhoneNumber = if (ConfigService.encryptPhone) {
                        PhoneNumberUtils.encryptPhoneNumber(user.mobile ?: encryptPhoneNumber)
                    } else {
                        user.mobile ?: encryptPhoneNumber
                    }
                    user.userName = encryptPhoneNumber
                }
            }
            user.letters = PinyinUtils.name2pinyin(user.userName)
            val letters = user.letters
            if (TextUtils.isEmpty(letters)) {
                LogUtil.i(TAG, "user " + user.userName + " letter is empty")
            }
            // A user with video shared starts as HIDE; everyone else starts as OFF.
            user.videoState = if (user.isVideoShare) VideoState.HIDE else VideoState.OFF

            user.isCorridor = getPropertyValue("isCorridor", sdkUser, false)
            val onStageIndex =
                getPropertyValue("onStageIndex", sdkUser, "0")

            // An empty stage index gives 0. The star counts use toIntOrNull, so an unparsable
            // value also gives 0.
            user.onStageIndex = if (onStageIndex.isNotEmpty()) onStageIndex.toInt() else 0
            user.stars = getPropertyValue("stars", sdkUser, "0").toIntOrNull() ?: 0
            user.tempStars = getPropertyValue("tempStars", sdkUser, "0").toIntOrNull() ?: 0

            LogUtil.i(TAG, "user " + user + " index is: " + user.index)
        }
        return user
    }

    /**
     * The target's joint-host power is removed first; the host power is then moved by the SDK in
     * one switch call.
     */
    override fun switchMaster(fromUser: GNetUser, toUser: GNetUser): Boolean {
        if (toUser.isJointHost) {
            cancelJointHost(toUser.userId)
        }
        return switchUserPower(
            fromUser.userId, toUser.userId, UserCustomizedRole.ROLE_HOST.toLong()
        )
    }

    /**
     * Meeting and TeamsHub room users take the room-specific speaker role instead of the normal
     * one. Without a previous holder, the role is only added.
     */
    override fun switchSpeaker(fromUser: GNetUser?, toUser: GNetUser): Boolean {
        val roles = if (toUser.isMtgRoomUser || toUser.isTeamsHubRoomUser) {
            arrayListOf<Long>().apply {
                add(UserCustomizedRole.MTGHUB_SPEAKER.toLong())
            }
        } else {
            arrayListOf<Long>().apply {
                add(UserCustomizedRole.ROLE_SPEAKER.toLong())
            }
        }
        if (fromUser != null) {
            removePowers(arrayListOf(fromUser.userId), roles)
        }
        return addPowers(arrayListOf(toUser.userId), roles)
    }

    override fun switchUserPower(
        fromUserID: Long, toUserID: Long, userRole: Long
    ): Boolean {
        return userManager?.switchUserPower(fromUserID, toUserID, userRole) ?: false
    }

    fun updateUserAttribute(userId: Long, attributeName: String, attributeValue: String): Boolean {
        return userManager?.updateUserStoreAttribute(userId, attributeName, attributeValue) ?: false
    }

    /**
     * Pushes self's current custom string to the SDK; failures are logged and not rethrown.
     */
    fun updateUserCustomStr() {
        try {
            val updateUserCustomStr = userManager?.updateUserCustomStr(
                GNetUser.CustomStr.getSyncCustomStr(self.customStr), selfId
            )
            LogUtil.e(TAG, "updateUserCustomStr result: $updateUserCustomStr")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            LogUtil.e(TAG, "updateUserCustomStr fail, ${throwable.message}", throwable)
        }
    }

    /**
     * The annotation value comes from ConfigService.enableVideoAnnotation; support is only logged.
     * The updated custom string is then pushed.
     */
    fun updateVideoAnnotation(support: Int) {
        LogUtil.e(
            TAG, "videoAnnotation = $support, 这里不再以alva初始化结果来限制AR入口"
        )
        val customStr = self.customStr ?: GNetUser.CustomStr()
        customStr.videoAnnotation = if (ConfigService.enableVideoAnnotation()) 1 else 0
        self.customStr = customStr
        updateUserCustomStr()
    }

    /**
     * Only the first call after the flag was cleared re-notifies listeners; later calls do nothing
     * until onSyncStatusChanged clears the flag again.
     */
    fun onSyncShareChanged(oldSyncModel: OldSyncModel) {
        if (!isOldClientSync) {
            isOldClientSync = true
            notifyUsersInitialed()
        }
    }
}
