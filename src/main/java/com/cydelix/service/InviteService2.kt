/*
 * Coordinates meeting invitations, phone call-outs and the waiting room on top of the user, audio
 * and meeting services, which it takes from ServiceManager or creates and registers there. On
 * construction it subscribes itself to all three services and, if the meeting reports its waiting
 * room as open, asks for the waiting-room user list. Events from those services are passed on to
 * registered InviteServiceCallBack listeners. Waiting-room additions and removals are first
 * mirrored into waitingRoomList. Waiting-room queries and admissions need the room to be open and
 * the local user to hold a master or permitted host role, and release undoes the subscriptions and
 * empties the local lists.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.GsonUtils
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.data.MeetingInviteeInfoReq
import com.cydelix.meeting.invite.bean.InviteMember
import com.cydelix.meeting.invite.bean.InviteStatus
import com.cydelix.meeting.invite.bean.InviteType
import com.cydelix.modules.Modules
import com.cydelix.service.base.IInviteService2
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.conf.SendImMsgReq
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class InviteService2 : IInviteService2(), UserServiceCallBack, AudioService.AudioServiceCallBack,
    MeetingServiceCallBack {
    /**
     * Set from the meeting property at startup and by onSetWaittingRoomStatusChanged; every
     * waiting-room permission check starts from this flag.
     */
    var waitingRoomIsOpen: Boolean = false

    /**
     * 从ServiceManager获取服务，不存在时创建并注册（用户服务同时注册为RoomUserService）
     */
    private val userService: UserService by lazy {
        // A new instance is made by reflection from ServiceManager.userServiceClz only when none
        // is registered, and it is stored under both the UserService and RoomUserService keys so
        // both lookups return the same object.
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
            val service = ServiceManager.userServiceClz.newInstance() as UserService
            ServiceManager.serviceMap[UserService::class.java] = service
            ServiceManager.serviceMap[RoomUserService::class.java] = service
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }
    /**
     * Same pattern as the user service: an AudioService is made through its no-argument
     * constructor only if the map has none, and the one in the map is always returned.
     */
    private val audioService: AudioService by lazy {
        if (ServiceManager.serviceMap[AudioService::class.java] == null) {
            ServiceManager.serviceMap[AudioService::class.java] = AudioService::class.java.newInstance()
        }
        ServiceManager.serviceMap[AudioService::class.java] as AudioService
    }
    private val meetingService: MeetingService by lazy {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * Copy-on-write, so each forEach dispatch walks a snapshot and listeners may add or remove
     * themselves during a callback.
     */
    private val inviteServiceCallBackList = CopyOnWriteArrayList<InviteServiceCallBack>()

    /**
     * Local mirror of waiting-room users, kept unique by userId when users are added and emptied
     * when the room closes or on release.
     */
    val waitingRoomList: CopyOnWriteArrayList<GNetUser> = CopyOnWriteArrayList()

    /**
     * Touching the lazy services here creates or fetches them. The initial query fires only if the
     * property is true and the permission check in queryWaitingRoomUserList also passes.
     */
    init {
        userService.addUserCallback(this)
        audioService.addAudioServiceCallbackList(this)
        meetingService.addMeetingCallback(this)
        if (checkWaitingRoomIsOpen()) {
            queryWaitingRoomUserList()
        }
    }

    private fun checkWaitingRoomIsOpen(): Boolean {
        // The property read falls back to false, so a meeting that never set it counts as having
        // the waiting room closed.
        waitingRoomIsOpen = meetingService.getPropertyValue("waitingRoomIsOpen", false)
        LogUtil.i(
            TAG,
            "waitingRoomIsOpen: $waitingRoomIsOpen"
        )
        return waitingRoomIsOpen
    }

    private fun enableControlWaitingRoom(): Boolean {
        val waitingRoomController = ConfigService.waitingRoomController
        LogUtil.d(TAG, "meetingSyncConfig:waitingRoomController=$waitingRoomController")
        // Because && binds tighter than ||, this reads open && (master || (host && co-host
        // control)). For example, with the room open, a host who is not master, and
        // waitingRoomController 2, the result is false.
        return waitingRoomIsOpen && (ConfigService.isSelfMaster() || ConfigService.isHost() && enableJointHostControl())
    }

    /**
     * 联席主持人权限
     */
    private fun enableJointHostControl(): Boolean {
        // Only the value 1 grants co-host control; any other value denies it.
        return ConfigService.waitingRoomController == 1
    }

    /**
     * 判断是否在入会人员里
     */
    override fun isInviteeInMeeting(invitee: InviteMember): Boolean =
        isInviteeInMeeting(invitee, userService.getTeamUserList())

    /**
     * 判断invitee是否在指定的与会人员中，在则标记为已入会
     */
    override fun isInviteeInMeeting(invitee: InviteMember, meetingUsers: List<GNetUser>): Boolean {
        // Only whether a match exists matters. On a match the invitee is also marked as in the
        // meeting and out of the waiting room.
        val user = findInviteeInMeeting(invitee, meetingUsers)
        user?.let {
            invitee.inMeeting = true
            invitee.inWaitRoom = false
        }
        return user != null
    }

    /**
     * 在与会人员中查找指定invitee
     */
    private fun findInviteeInMeeting(
        invitee: InviteMember,
        meetingUsers: List<GNetUser>
    ): GNetUser? {
        // The loop runs on a copy, so it reads a fixed snapshot of meetingUsers.
        val users = ArrayList<GNetUser>()
        users.addAll(meetingUsers)
        for (user in users) {
            // Per user, a positive userId match is tried first; otherwise a non-empty mobile is
            // compared after stripping country codes. The first user in list order that matches
            // wins. For example, invitee id 5 with a mobile still matches user 7 when the numbers
            // agree.
            if (invitee.userId > 0 && user.umsUserId == invitee.userId) {
                return user
            } else if (invitee.mobile.isNotEmpty()) {
                if (PhoneNumberUtils.removeCountryCode(invitee.mobile) ==
                    PhoneNumberUtils.removeCountryCode(user.mobile)
                ) {
                    return user
                }
            }
        }
        return null
    }

    fun addInviteServiceCallBack(callBack: InviteServiceCallBack) {
        // Registering the same listener twice has no effect.
        if (!inviteServiceCallBackList.contains(callBack)) {
            inviteServiceCallBackList.add(callBack)
        }
    }

    fun removeInviteServiceCallBack(callBack: InviteServiceCallBack) {
        inviteServiceCallBackList.remove(callBack)
    }

    override fun startCall(name: String, mobile: String) {
        // The number is formatted by PhoneNumberUtils before dialing, and 0 is passed as the first
        // argument.
        audioService.call(0, PhoneNumberUtils.formatPhoneNumber(mobile), name)
    }

    /**
     * Always returns a new empty list.
     */
    override fun getUnJoinList(): MutableList<InviteMember> = arrayListOf()

    /**
     * 获取pstn剩余可外呼数
     * 扣除 1 已入会的电话用户
     *     2 正在呼叫中的被邀请人
     */
    override fun getPstnLimit(): Int {
        // Counts only invitees whose status is PHONE_CALLING. A missing invite module or a null
        // member list leaves the count at 0.
        var calling = 0
        Modules.meetingInvite()?.getCallingMembers()?.let { callingMembers ->
            if (callingMembers.isNotEmpty()) {
                for (callingMember in callingMembers) {
                    if (callingMember.status == InviteStatus.PHONE_CALLING) {
                        calling++
                    }
                }
            }
        }
        val limit = ConfigService.getOutCallLimit()
        val onLineUsersCount = userService.getOnLineUsers().filter {
            it.isPhoneUser
        }.size
        // For example, a limit of 10 with 3 phone users online and 2 calls ringing gives 5.
        // Nothing clamps the result, so it can go below zero.
        return limit - onLineUsersCount - calling
    }

    override fun cancelCall(mobile: String) {
        audioService.hangup(mobile)
    }

    /**
     * 获取自己姓名
     */
    override fun getSelfName(): String? = userService.self.userName

    companion object {
        const val TAG = "InviteService2"
    }

    /**
     * 外呼成功，通知回调
     */
    override fun onCallSuccess(phoneNumber: String?) {
        // Listeners are notified in registration order.
        inviteServiceCallBackList.forEach {
            it.onCallSuccess(phoneNumber)
        }
    }

    override fun onCallFailed(phoneNumber: String?, errorCode: Long) {
        LogUtil.d(TAG, "onCallFailed $phoneNumber   $errorCode")
        inviteServiceCallBackList.forEach {
            it.onCallFailed(phoneNumber, errorCode)
        }
    }

    override fun onUsersAdded(userList: List<GNetUser>) {
        inviteServiceCallBackList.forEach {
            // Each listener receives its own mutable copy, so changes made by one listener are not
            // seen by the others.
            it.onUsersAdded(userList.toMutableList())
        }

    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        inviteServiceCallBackList.forEach {
            it.onUsersRemoved(userList.toMutableList())
        }
    }

    override fun onWaitingRoomUsersAdded(userList: List<GNetUser>) {
        LogUtil.i(TAG, "onWaitingRoomUsersAdded -----------------$userList")
        userList.forEach { userItem ->
            val duplicatedItems = waitingRoomList.filter { it.userId == userItem.userId }
            if (duplicatedItems.isEmpty()) {
                waitingRoomList.add(userItem)
            }
        }
        inviteServiceCallBackList.forEach {
            it.onWaitingRoomUsersAdded(userList)
        }
    }

    override fun onWaitingRoomUsersRemoved(userIdList: List<Long>?) {
        LogUtil.i("WaitingRoomService", "onWaitingRoomUsersRemoved -----------------$userIdList")
        val itemsToRemoved = java.util.ArrayList<GNetUser>()
        // Every mirrored entry with a listed userId is removed. A null list removes nothing, yet
        // listeners are still called with null.
        userIdList?.forEach { userId ->
            waitingRoomList.filter { it.userId == userId }.forEach {
                itemsToRemoved.add(it)
                waitingRoomList.remove(it)
            }
        }
        inviteServiceCallBackList.forEach {
            it.onWaitingRoomUsersRemoved(userIdList)
        }
    }

    override fun admitWaitingRoomUserToMeeting(userIds: List<Long>): Boolean {
        // Without control permission it returns false and never contacts the meeting service;
        // otherwise it returns the meeting service's result.
        return if (hasControlWaitingRoomPermission())
            meetingService.admitWaitingRoomUserToMeeting(userIds)
        else false
    }

    /**
     * 是否有控制等候室的权限
     */
    private fun hasControlWaitingRoomPermission(): Boolean {
        val hasPermission = enableControlWaitingRoom()
        LogUtil.i(TAG, "hasControlWaitingRoomPermission == : $hasPermission")
        return hasPermission
    }

    /**
     * 等候室功能开关状态更改回调
     */
    override fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
        // Closing empties the mirror at once. Opening triggers a query, which still goes through
        // the permission check.
        waitingRoomIsOpen = isOpen
        if (isOpen) {
            queryWaitingRoomUserList()
        } else {
            waitingRoomList.clear()
        }
    }

    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        // Only a transition to ready triggers a query; false is ignored.
        if (meetingReady) {
            queryWaitingRoomUserList()
        }
    }

    fun queryWaitingRoomUserList() {
        // Without permission this does nothing and reports nothing to the caller.
        if (hasControlWaitingRoomPermission()) {
            LogUtil.i(TAG, "queryWaitingRoomUserList")
            meetingService.queryWaitingRoomUserList()
        }
    }

    fun sendImMsg(
        confId: Int,
        pcode: String,
        toUserIdList: MutableList<Long>,
        fromUserId: Int?,
        fromUserName: String?,
        fromUserAvatarUrl: String?
    ): Boolean {
        // The work is launched on the main coroutine scope and the method returns true right away,
        // so the return value says nothing about whether the message was sent.
        MainScope().launch {
            // The sender id inside the content is the self umsUserId, or 0 when self is null.
            val content = SendImMsgReq.ImMsgContent(pcode,
                ConfigService.self?.umsUserId ?: 0,
                toUserIdList,
                fromUserName,
                fromUserAvatarUrl)
            // The top-level sender id falls back from the self umsUserId to the command-line huid,
            // then to 0.
            val sendImMsgReq =
                SendImMsgReq(confId.toString(),
                    ConfigService.self?.umsUserId ?: ConfigService.cmdline?.huid?.toLong()
                    ?: 0,
                    toUserIdList,
                    content = try {
                        // If serialization throws, the request is still sent with null content
                        // instead of being dropped.
                        GsonUtils.toJson(content)
                    } catch (e: Throwable) {
                        LogUtil.w("toJson", "failed: $e")
                        null
                    })
            // Request failures are only logged; the caller is never told.
            try {
                val rsp = ServiceManager.confApiService().sendImMsg(sendImMsgReq)
                LogUtil.i(TAG, rsp.toString())
            } catch (e: Exception) {
                LogUtil.i(TAG, "exception: ${e.message}")
            }
        }
        return true
    }

    /**
     * Only a master user fetches invitees. For anyone else the result callback is never invoked.
     */
    fun getInviteeInfo(result: (List<InviteMember>) -> Unit) {
        val self = userService.self
        if (self.isRoleMaster) {
            val cmdline = ConfigService.cmdline
            // Missing command-line data leaves cid and confId as empty strings.
            val cid = cmdline?.cid ?: ""
            val confId = cmdline?.confId ?: ""
            val userId = ConfigService.self?.userId
            ServiceManager.request({
                ServiceManager.apiService().getInviteeInfo(
                    MeetingInviteeInfoReq(
                        self.umsUserId,
                        cid,
                        confId,
                        userId.toString()
                    )
                )?.result?.inviteeList
            }, {
                val list =
                    it?.map { invitee ->
                        LogUtil.d(TAG,
                            "getInviteeInfo: ${invitee.name}  ${invitee.userIdPar} ")
                        // Self is excluded either by matching user id or by the formatted own
                        // phone number equal to the invitee's mobile.
                        if ((invitee.userIdPar != self.umsUserId)
                            && PhoneNumberUtils.formatPhoneNumber(self.phoneNumber ?: "") != invitee.mobile) {
                            val entity = InviteMember(invitee.userIdPar,
                                invitee.name ?: "",
                                invitee.mobile ?: "",
                                imagePath = invitee.imagePath ?: "")

                            // A positive id marks the invitee as BUSINESS; otherwise a non-empty
                            // mobile marks it as PERSONAL; otherwise the type stays at its
                            // default.
                            when {
                                invitee.userIdPar > 0 -> entity.inviteType = InviteType.BUSINESS
                                !invitee.mobile.isNullOrEmpty() -> entity.inviteType = InviteType.PERSONAL
                                else -> {
                                }
                            }
                            // Membership is checked against the current team user list, and status
                            // is set to SUCCESS or NONE to match.
                            if (isInviteeInMeeting(entity)) {
                                entity.inMeeting = true
                                entity.status = InviteStatus.SUCCESS
                            } else {
                                entity.inMeeting = false
                                entity.status = InviteStatus.NONE
                            }

                            entity
                        } else null
                    }?.filterNotNull() ?: arrayListOf()
                result.invoke(list)
            })
        }
    }

    override fun release() {
        // Local lists are cleared before unsubscribing, and queued listeners are dropped along
        // with them.
        super.release()
        waitingRoomList.clear()
        inviteServiceCallBackList.clear()
        userService.removeUserCallback(this)
        audioService.removeAudioServiceCallbackList(this)
        meetingService.removeMeetingCallback(this)
    }

    override fun onBeforeQuit() {
        // The MeetingServiceCallBack implementation runs first, then each listener is told.
        super<MeetingServiceCallBack>.onBeforeQuit()
        inviteServiceCallBackList.forEach {
            it.onBeforeQuit()
        }
    }

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    interface InviteServiceCallBack {
        fun onBeforeQuit() {}
        fun onUsersAdded(userList: MutableList<GNetUser>) {}
        fun onUsersRemoved(userList: MutableList<GNetUser>) {}
        fun onWaitingRoomUsersAdded(userList: List<GNetUser>)  {}
        fun onWaitingRoomUsersRemoved(userIdList: List<Long>?)  {}
        fun onCallSuccess(phoneNumber: String?)  {}
        fun onCallFailed(phoneNumber: String?, errorCode: Long)  {}
    }
}
