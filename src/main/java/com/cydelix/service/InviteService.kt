/*
 * Keeps a meeting host's invitee list and drives outbound phone invitations. It keeps the invitees
 * indexed by user id, normalized phone number and email, and updates their call and in-meeting
 * state from user join and leave events, call results and call timeouts. The list and three maps
 * hold the same invitee objects and are always filled or cleared together. The constructor
 * registers the listeners and starts the fetch, release unregisters them, and each state change
 * pushes the current unjoined list to the registered InviteeServiceCallBack listeners.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.data.MeetingInviteeInfoReq
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.modules.Modules
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.QSInviteUserBean
import com.cydelix.service.base.IInviteService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.UserCallHelper
import com.cydelix.service.util.UserInviteStorage
import com.tang.meetingsdk.PhoneInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as user, audio and call-timeout listener, so all meeting events reach this one
 * instance.
 */
class InviteService : IInviteService(), UserServiceCallBack, AudioService.AudioServiceCallBack,
    UserCallHelper.UserCallTimeoutCallBack {

    companion object {
        private const val TAG = "InviteService"
    }

    /**
     * Looks up a service in [ServiceManager], creating and registering it on first use.
     */
    private inline fun <reified T : Any> service(): Lazy<T> = lazy {
        val manager = ServiceManager
        val clazz: Class<*> = T::class.java
        if (manager.serviceMap[clazz] == null) {
            // UserService and RoomUserService share one instance registered under both keys, so
            // whichever is requested first creates it and the other then finds it in serviceMap;
            // streams are handled the same way.
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                val service = StreamServiceFactory.create(
                    "ServiceManager",
                    "stream clz: ${manager.streamServiceClz}",
                    manager
                ) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.create(clazz, "newInstance(...)", manager.serviceMap, clazz)
            }
        }
        // Unchecked cast of the map entry; if no entry was stored for clazz, casting null to the
        // non-null T throws.
        manager.serviceMap[clazz] as T
    }

    /**
     * These lazy delegates create or look up the services on first read; userService and
     * audioService are first read in init, waitingRoomService only when users are removed.
     */
    private val userService: UserService by service()
    private val audioService: AudioService by service()
    private val waitingRoomService: WaitingRoomService by service()

    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is
     * iterating.
     */
    private var inviteeServiceCallBackList = CopyOnWriteArrayList<InviteeServiceCallBack>()
    val inviteeList = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>()
    val umsUserMap = mutableMapOf<Long, MeetingInviteeInfoResp.MeetingInvitee>()
    /**
     * Keys are phone numbers after processPhoneNumber, so lookups must normalize the same way.
     */
    val phoneUserMap = mutableMapOf<String, MeetingInviteeInfoResp.MeetingInvitee>()
    val emailUserMap = mutableMapOf<String, MeetingInviteeInfoResp.MeetingInvitee>()
    /**
     * Used by getUnJoinList instead of inviteeList when the feature flag is enabled.
     */
    var featureUserList: List<QSInviteUserBean> = ArrayList()

    init {
        userService.addUserCallback(this)
        audioService.addAudioServiceCallbackList(this)
        UserCallHelper.addUserCallTimeoutCallBack(this)
        // The self user id is stored before the invitee fetch, which only proceeds for the host.
        UserInviteStorage.setUmsUserId(userService.self.umsUserId)
        getInviteeInfo()
    }

    /**
     * Returns the already indexed invitee when id, phone or email matches, and then drops the
     * argument, so callers must use the returned object. Otherwise the argument is indexed under
     * every non-empty key and appended to the list.
     */
    private fun addInviteeIfAbsent(invitee: MeetingInviteeInfoResp.MeetingInvitee): MeetingInviteeInfoResp.MeetingInvitee {
        val mobile = processPhoneNumber(invitee.mobile)
        val umsUserId = invitee.userIdPar
        return findInviteUser(2, invitee.userIdPar, invitee.mobile, invitee.email)
            ?: invitee.apply {
                if (umsUserId > 0) {
                    this@InviteService.umsUserMap[umsUserId] = invitee
                }
                if (!mobile.isNullOrEmpty()) {
                    phoneUserMap[mobile] = invitee
                }
                if (!invitee.email.isNullOrEmpty()) {
                    emailUserMap[invitee.email!!] = invitee
                }
                inviteeList.add(invitee)
                LogUtil.i(TAG, "addInviteeIfAbsent user=$invitee")
            }
    }

    /**
     * Clears the list and all three indexes together, so no lookup can return an entry that is no
     * longer listed.
     */
    private fun clearCache() {
        inviteeList.clear()
        umsUserMap.clear()
        phoneUserMap.clear()
        emailUserMap.clear()
    }

    /**
     * Resets call state on the unjoined invitees only, then hangs up all invite calls if the
     * invite module is present.
     */
    private fun clearInviteeStatus() {
        getUnJoinList().forEach {
            it.callPhoneState = 0
            it.callClientState = 0
        }
        Modules.meetingInvite()?.hangupAll()
    }

    /**
     * Lookup order is id, then phone, then email, and pos appears only in the log. For example, id
     * 0, mobile "" and email "a@b" skips the id (not > 0) and the phone (empty), and returns
     * emailUserMap["a@b"]. The finally block logs the outcome even if a lookup throws.
     */
    internal fun findInviteUser(
        pos: Int,
        umsUserId: Long,
        mobile: String? = null,
        email: String? = null
    ): MeetingInviteeInfoResp.MeetingInvitee? {
        var invitee: MeetingInviteeInfoResp.MeetingInvitee? = null
        try {
            // 优先根据 UserId 查找
            invitee = umsUserId.takeIf { it > 0 }?.let { findInviteeByUmsUserId(it) }
                ?: mobile?.takeIf { it.isNotEmpty() }?.let { phone ->
                    // 如果没有，再根据手机来查找
                    val mobileCleaned = PhoneNumberUtils.removeCountryCode(phone)
                    // Same country-code and leading-zero stripping as processPhoneNumber, so the
                    // key matches the stored ones.
                    findInviteeByMobile(PhoneNumberUtils.removeFirstZero(mobileCleaned ?: phone))
                }
                ?: email?.takeIf { it.isNotEmpty() }?.let { findInviteeByEmail(it) }
            return invitee
        } finally {
            LogUtil.i(
                TAG,
                "findInviteUser::pos==$pos; user.name=${invitee?.name}; umsUserId==$umsUserId; mobile==$mobile; email==$email"
            )
        }
    }

    private fun findInviteeByEmail(email: String): MeetingInviteeInfoResp.MeetingInvitee? {
        return emailUserMap[email]
    }

    private fun findInviteeByMobile(mobile: String): MeetingInviteeInfoResp.MeetingInvitee? {
        return phoneUserMap[mobile]
    }

    private fun findInviteeByUmsUserId(umsUserId: Long): MeetingInviteeInfoResp.MeetingInvitee? {
        return umsUserMap[umsUserId]
    }

    /**
     * Scans every user without stopping early. Because the id test is not gated, a later id match
     * replaces an earlier email or phone match, and with several id matches the last one wins.
     */
    private fun findInviteeInMeeting(
        invitee: MeetingInviteeInfoResp.MeetingInvitee,
        meetingUsers: List<GNetUser>
    ): GNetUser? {
        var foundUser: GNetUser? = null

        meetingUsers.forEach { user ->
            val userPhone = user.userPhone

            val inviteePhone = processPhoneNumber(invitee.mobile)
            val userPhoneProcessed = processPhoneNumber(userPhone)

            LogUtil.i(
                TAG,
                "findInviteeInMeeting::Checking user\u2014\u2014userName=${user.userName}, umsUserId=${user.umsUserId}, email=${user.email}, phone=$userPhoneProcessed"
            )

            // An id match always wins; email and phone only count while nothing has matched yet
            val notMatchedYet = foundUser == null
            val emailMatches = notMatchedYet &&
                    !invitee.email.isNullOrEmpty() &&
                    invitee.email == user.email
            val phoneMatches = notMatchedYet &&
                    !inviteePhone.isNullOrEmpty() &&
                    !userPhoneProcessed.isNullOrEmpty() &&
                    inviteePhone == userPhoneProcessed
            val idMatches = invitee.userIdPar > 0 &&
                    user.umsUserId == invitee.userIdPar

            if (idMatches || emailMatches || phoneMatches) {
                foundUser = user
            }
        }
        return foundUser
    }

    /**
     * Only the host fetches invitees. Missing command-line ids become empty strings, and the
     * result list is passed to notifyInviteeInitialed.
     */
    private fun getInviteeInfo() {
        val self = userService.self
        if (self.isRoleMaster) {
            val cmdline = ConfigService.cmdline
            val cid = cmdline?.cid ?: ""
            val tempId = cmdline?.confId ?: ""
            val userId: Long? = ConfigService.self?.userId
            ServiceManager.request({
                ServiceManager.apiService().getInviteeInfo(MeetingInviteeInfoReq(self.umsUserId, cid, tempId, userId.toString()))?.result?.inviteeList
            }, { inviteeList ->
                notifyInviteeInitialed(inviteeList)
            })
        }
    }

    /**
     * Replaces the contents in place, so the map objects behind the public vals keep their
     * identity.
     */
    internal fun <K, V> initMap(source: Map<K, V>, dest: MutableMap<K, V>) {
        dest.clear()
        dest.putAll(source)
    }

    /**
     * Builds new indexes on the IO dispatcher, then swaps them into the live maps and list back in
     * the launch context. A null or empty result therefore clears everything. When two invitees
     * share a key, the later one wins in that map, but both stay in the list.
     */
    private fun notifyInviteeInitialed(list: List<MeetingInviteeInfoResp.MeetingInvitee>?) {
        launch {
            val inviteeList = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>()
            if (!list.isNullOrEmpty()) {
                inviteeList.addAll(list)
            }
            val tempUmsUserMap = mutableMapOf<Long, MeetingInviteeInfoResp.MeetingInvitee>()
            val tempPhoneUserMap = mutableMapOf<String, MeetingInviteeInfoResp.MeetingInvitee>()
            val tempEmailUserMap = mutableMapOf<String, MeetingInviteeInfoResp.MeetingInvitee>()

            withContext(Dispatchers.IO) {
                inviteeList.forEach { invitee ->
                    if (invitee.userIdPar > 0) {
                        tempUmsUserMap[invitee.userIdPar] = invitee
                    }
                    if (!invitee.mobile.isNullOrEmpty()) {
                        tempPhoneUserMap[processPhoneNumber(invitee.mobile) ?: ""] =
                            invitee
                    }
                    if (!invitee.email.isNullOrEmpty()) {
                        tempEmailUserMap[invitee.email!!] = invitee
                    }
                }
            }
            initMap(tempUmsUserMap, umsUserMap)
            initMap(tempPhoneUserMap, phoneUserMap)
            initMap(tempEmailUserMap, emailUserMap)

            this@InviteService.inviteeList.clear()
            this@InviteService.inviteeList.addAll(inviteeList)

            // Recomputes in-meeting flags against the current online users for the freshly loaded
            // list.
            onUsersInitialed()
        }
    }

    /**
     * Sends the unjoined list to every listener once contact names have been applied.
     */
    private fun notifyInviteeNameChanged() {
        val toInviteeList = getUnJoinList()
        LogUtil.i(TAG, "notifyInviteeNameChanged: ${toInviteeList.size}")
        inviteeServiceCallBackList.forEach { it.onInviteeNamesChanged(toInviteeList) }
    }

    /**
     * Null in gives null out. When removeCountryCode returns null the original number is used, and
     * the leading zero is then removed.
     */
    private fun processPhoneNumber(number: String?): String? {
        if (number == null) return null
        val cleanedNumber = PhoneNumberUtils.removeCountryCode(number)
        return PhoneNumberUtils.removeFirstZero(cleanedNumber ?: number)
    }

    /**
     * Looks up contact names for the numbers with country codes stripped. An invitee is renamed
     * only when the returned mobile equals a key in phoneUserMap. Listeners are notified even when
     * no contacts come back.
     */
    private fun queryContactInfo(mobiles: List<String>) {
        val realMobiles = mobiles.map {
            PhoneNumberUtils.removeCountryCode(it) ?: it
        }
        UserService.queryUserByMobiles(realMobiles) { contacts ->
            contacts?.forEach {
                val mobile = it.mobile
                val contactName = it.contactName
                if (mobile.isNullOrEmpty() || contactName.isNullOrEmpty()) {
                    return@forEach
                }
                val user = phoneUserMap[mobile]
                if (user != null) {
                    user.name = contactName
                    UserInviteStorage.notifyInviteeChanged(user)
                }
            }
            notifyInviteeNameChanged()
        }
    }

    /**
     * Returns true only when a call should be dialed. It refuses invitees with no phone or already
     * in state 1, and otherwise records the invite time, sets state 1, starts timeout tracking
     * under the formatted, country-stripped number and adds the invitee to the history.
     */
    private fun shouldTryCall(invitee: MeetingInviteeInfoResp.MeetingInvitee): Boolean {
        val phone = invitee.mobile
        if (phone.isNullOrEmpty() || invitee.callPhoneState == 1) {
            return false
        }
        invitee.inviteTime = System.nanoTime()
        invitee.callPhoneState = 1
        val mobile = PhoneNumberUtils.removeCountryCode(
            PhoneNumberUtils.formatPhoneNumber(phone)
        )
        if (mobile != null) {
            UserCallHelper.addCall(mobile)
        }

        UserInviteStorage.addToInviteeHistory(invitee)
        return true
    }

    override fun addInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack) {
        // Ignores a listener that is already registered, so each listener is notified at most once
        // per change.
        if (!inviteeServiceCallBackList.contains(inviteeServiceCallBack)) {
            inviteeServiceCallBackList.add(inviteeServiceCallBack)
        }
    }

    /**
     * Invitees without a mobile are skipped. No listener is notified here.
     */
    override fun addInvitees(invitees: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        invitees.filter { !it.mobile.isNullOrEmpty() }.map {
            addInviteeIfAbsent(it)
        }
    }

    /**
     * Only invitees in state 1 that are not yet in the meeting are cancelled. Each has its timeout
     * tracking removed and its state reset to 0, then all are hung up in one batch, which may be
     * empty, before listeners are notified.
     */
    override fun cancelCalls(invitees: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        val cancelCalls = invitees.filter {
            it.mobile != null && !it.inMeeting && it.callPhoneState == 1
        }
        val calls = mutableListOf<PhoneInfo>()
        cancelCalls.forEach {
            it.mobile?.let { phoneNum ->
                PhoneNumberUtils.removeCountryCode(PhoneNumberUtils.formatPhoneNumber(phoneNum))?.let { key ->
                    UserCallHelper.cancelCall(key)
                }
                it.callPhoneState = 0
                calls.add(PhoneInfo().apply {
                    id = it.userIdPar
                    phone = phoneNum
                    name = it.name
                })
            }
        }
        audioService.hangup(calls)
        notifyInviteeChanged(3)
    }

    override fun getOutCallHistory(): List<MeetingInviteeInfoResp.MeetingInvitee> {
        return UserInviteStorage.getInviteHistory()
    }

    /**
     * With the feature enabled, new invitee objects are built from featureUserList, so changes to
     * them never reach inviteeList. Otherwise a filtered copy of inviteeList is returned.
     */
    override fun getUnJoinList(): List<MeetingInviteeInfoResp.MeetingInvitee> {
        return if (ConfigService.isFeatureEnable()) {
            val list = this.featureUserList
            LogUtil.i(TAG, "[invitePlugin] getUnJoinList getInviteList users=$list")
            list.map {
                MeetingInviteeInfoResp.MeetingInvitee().apply {
                    name = it.userName
                    mobile = it.phoneNum
                }
            }
        } else {
            val all = inviteeList
            LogUtil.i(TAG, "all should join meeting people = ${all.size}")
            all.filter { !it.inMeeting }
        }
    }

    override fun isInviteeInMeeting(
        invitee: MeetingInviteeInfoResp.MeetingInvitee,
        meetingUsers: List<GNetUser>,
        pos: Int
    ): Boolean {
        val isMeeting = findInviteeInMeeting(invitee, meetingUsers) != null
        LogUtil.i(TAG, "isInviteeInMeeting::pos==$pos; isMeeting==$isMeeting")
        return isMeeting
    }

    fun notifyInviteeChanged(pos: Int) {
        val toInviteeList = getUnJoinList()
        LogUtil.i(TAG, "[invitePlugin] notifyInviteeChanged: toInviteeList.size==${toInviteeList.size}")
        inviteeServiceCallBackList.forEach {
            it.onInviteeUnJoinChanged(toInviteeList)
        }
        // This passes the number of invitees currently in the meeting.
        TangInterface.invitationCall.onHadAttendCountChanged(inviteeList.count { it.inMeeting })
    }

    /**
     * Stops timeout tracking, then marks the matched invitee state 2 and notifies. If nothing
     * matches, no notification is sent.
     */
    override fun onCallFailed(mobile: String?, errorCode: Long) {
        PhoneNumberUtils.removeCountryCode(mobile)?.let {
            UserCallHelper.cancelCall(it)
        }
        findInviteUser(5, errorCode, mobile)?.let {
            it.callPhoneState = 2
            notifyInviteeChanged(9)
        }
    }

    /**
     * Id 0 forces lookup by phone or email. The in-meeting check makes repeated success callbacks
     * for the same invitee a no-op.
     */
    override fun onCallSuccess(mobile: String?) {
        PhoneNumberUtils.removeCountryCode(mobile)?.let {
            UserCallHelper.cancelCall(it)
        }
        findInviteUser(4, 0, mobile)?.let {
            if (!it.inMeeting) {
                it.joinTime = System.nanoTime()
                it.callPhoneState = 3
                it.inMeeting = true
                notifyInviteeChanged(8)
                UserInviteStorage.notifyInviteeJoined(arrayListOf(it))
            }
        }
    }

    /**
     * Hangs up, then handles the timeout as a failure with code 0. Since 0 is not > 0,
     * findInviteUser skips the id and looks up by phone.
     */
    override fun onCallTimeout(mobile: String) {
        audioService.hangup(mobile)
        onCallFailed(mobile, 0L)
    }

    /**
     * Becoming host loads the invitee list. Losing host resets calls and clears the cache before
     * notifying, so listeners get the now-empty unjoined list. Changes between two other users do
     * nothing.
     */
    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        if (newUser != null && newUser.isMySelf) {
            getInviteeInfo()
        } else if (oldUser != null && oldUser.isMySelf) {
            clearInviteeStatus()
            clearCache()
            notifyInviteeChanged(4)
        }
    }

    /**
     * Each matched number is set to state 2 and triggers its own notification.
     */
    override fun onInvalidPhoneCall(phoneNums: List<String>) {
        phoneNums.forEach {
            findInviteUser(6, 0L, it)?.let { invitee ->
                invitee.callPhoneState = 2
                notifyInviteeChanged(10)
            }
        }
    }

    override fun onUserNameChanged(user: GNetUser) {
    }

    /**
     * Collects every newly joined invitee and then sends one notification and one joined report.
     * Invitees already marked in the meeting are left alone.
     */
    override fun onUsersAdded(userList: List<GNetUser>) {
        val onLines = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>()
        userList.forEach { user ->
            val find = findInviteUser(1, user.umsUserId, user.mobile, user.email)
            if (find != null && !find.inMeeting) {
                find.apply {
                    joinTime = System.nanoTime()
                    callPhoneState = 3
                    inMeeting = true
                    onLines.add(this)
                }
            }
        }
        if (onLines.isNotEmpty()) {
            notifyInviteeChanged(5)
            UserInviteStorage.notifyInviteeJoined(onLines)
        }
    }

    /**
     * Works on a copy of the list and asks for the online users for each invitee before notifying.
     */
    override fun onUsersInitialed() {
        launch {
            val usersList = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>().apply {
                addAll(inviteeList)
            }
            withContext(Dispatchers.IO) {
                usersList.forEach { invitee ->
                    invitee.inMeeting = isInviteeInMeeting(invitee, userService.getOnLineUsers(), 2)
                }
            }
            notifyInviteeChanged(7)
        }
    }

    /**
     * Users still in the waiting room are skipped. For the others, the matched invitee's call
     * states are reset and inMeeting is recomputed, because another online user may still match
     * it. The flag is set inside the IO block and read after it returns.
     */
    override fun onUsersRemoved(userList: List<GNetUser>) {
        launch {
            var changed = false
            withContext(Dispatchers.IO) {
                userList.forEach { user ->
                    val offUser = waitingRoomService.isInWaitingRoom(user.userId)
                    if (!offUser) {
                        findInviteUser(3, user.umsUserId, user.mobile, user.email)?.let { find ->
                            changed = true
                            find.callPhoneState = 0
                            find.callClientState = 0
                            find.inMeeting =
                                isInviteeInMeeting(find, userService.getOnLineUsers(), 1)
                        }
                    }
                }
            }
            if (changed) {
                notifyInviteeChanged(6)
            }
        }
    }

    /**
     * The raw input is used as the name. If an existing entry matches, that entry, with its own
     * name, is dialed instead. Notification and contact lookup happen only when a call was
     * actually placed.
     */
    override fun outCall(mobile: String) {
        val invitee = MeetingInviteeInfoResp.MeetingInvitee().apply {
            this.mobile = PhoneNumberUtils.formatPhoneNumber(mobile)
            this.name = mobile
        }
        addInviteeIfAbsent(invitee)
            .let {
                if (shouldTryCall(it)) {
                    audioService.call(
                        0,
                        PhoneNumberUtils.formatPhoneNumber(mobile),
                        it.name
                    )
                    notifyInviteeChanged(1)
                    queryContactInfo(arrayListOf(mobile))
                }
            }
    }

    /**
     * Batch variant that dials all eligible invitees in one audio call request. The call,
     * notification and contact lookup run even when nothing was eligible. Raw mobiles are
     * collected and normalized inside queryContactInfo.
     */
    override fun outCalls(invitees: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        val calls = mutableListOf<PhoneInfo>()
        val callMobiles = mutableListOf<String>()
        invitees.filter { !it.mobile.isNullOrEmpty() }.map {
            addInviteeIfAbsent(it)
        }.forEach {
            if (shouldTryCall(it)) {
                calls.add(
                    PhoneInfo().apply {
                        id = 0
                        phone = PhoneNumberUtils.formatPhoneNumber(it.mobile!!)
                        name = it.name
                    }
                )
                callMobiles.add(it.mobile!!)
            }
        }
        audioService.call(calls)
        notifyInviteeChanged(2)
        queryContactInfo(callMobiles)
    }

    /**
     * Drops listeners and unregisters from the user and audio services before clearing the cache.
     */
    override fun release() {
        super.release()
        inviteeServiceCallBackList.clear()
        userService.removeUserCallback(this)
        audioService.removeAudioServiceCallbackList(this)
        UserCallHelper.release()
        clearCache()
    }

    override fun removeInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack) {
        inviteeServiceCallBackList.remove(inviteeServiceCallBack)
    }
}
