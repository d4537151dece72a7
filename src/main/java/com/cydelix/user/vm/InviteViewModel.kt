/*
 * Keeps a live list of meeting invitees who have not joined and lets the screen ring them by
 * phone, through the shared InviteService, or on the client, through the meeting-invite module.
 * Service callbacks post whole lists to unJoinListResult. Client status events instead patch
 * callClientState on a copy of the current list and post it again. Batch calls are trimmed to a
 * per-channel quota and skip anyone already ringing on the other channel, because a state of 1
 * marks a ringing invitee on either channel. init registers both listeners, and onCleared resets
 * every state before unregistering them.
 */
package com.cydelix.user.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.invite.bean.InviteMember
import com.cydelix.meeting.invite.bean.InviteStatus
import com.cydelix.modules.Modules
import com.cydelix.modules.invite.InviteStatusChange
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp.MeetingInvitee
import com.cydelix.net.http.resp.bean.toInviteMember
import com.cydelix.sdk.feature.QSInviteUserBean
import com.cydelix.service.ConfigService
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.base.IInviteService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Implements the InviteService callback so that service-side changes to the invitee list reach
 * unJoinListResult directly.
 */
class InviteViewModel : BaseUserViewModel(), IInviteService.InviteeServiceCallBack {

    companion object {
        val TAG = "InviteViewModel"
    }

    // Looks up the shared InviteService, creating and registering it on first use.
    private val mInviteService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = InviteService::class.java
        // A service is built only when serviceMap has no InviteService entry, so later lookups
        // reuse the instance already stored there.
        if (manager.serviceMap[InviteService::class.java] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.create(InviteService::class.java, "newInstance(...)", manager.serviceMap, InviteService::class.java)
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
        // The cast throws if the map still holds no InviteService after the factory call, so the
        // first use of mInviteService fails instead of yielding null.
        manager.serviceMap[InviteService::class.java] as InviteService
    }

    /**
     * Holds the newest invitee list from any source and is written only with postValue, so updates
     * may come from any thread.
     */
    val unJoinListResult = MutableLiveData<List<MeetingInvitee>?>()

    /**
     * Listener for client-side invite events, registered in init and removed in onCleared; only
     * member changes alter state.
     */
    private val inviteMemberChange = object : InviteStatusChange {
        override fun onInviteFinish() {
            LogUtil.i(TAG, "onInviteFinish")
        }

        override fun onInviteMemberChanged(member: List<InviteMember>, unJoinedCount: Int, totalCount: Int) {
            LogUtil.i(TAG, "onInviteMemberChanged: ${Gson().toJson(member)}")

            // Copies the list but not its elements, so the apply below changes the same
            // MeetingInvitee objects other holders see. If nothing was posted yet, the list is
            // empty and an empty list is posted.
            val list = unJoinListResult.value?.toMutableList() ?: mutableListOf()
            member.forEach { item ->
                list.find {
                    // Matches the client userId against userIdPar, and only the first match is
                    // changed; members with no matching invitee are ignored.
                    it.userIdPar == item.userId
                }?.apply {
                    // Maps the client invite status onto the invitee's call state code
                    callClientState = when (item.status) {
                        InviteStatus.NONE -> 0
                        InviteStatus.CLIENT_CALLING -> 1
                        InviteStatus.SUCCESS -> 3
                        // OVERTIME and BUSY move only a ringing invitee (1) to 2. Any other state
                        // stays as it was, for example 3 stays 3.
                        InviteStatus.OVERTIME -> {
                            if (callClientState == 1) {
                                2
                            } else {
                                callClientState
                            }
                        }
                        InviteStatus.BUSY -> {
                            if (callClientState == 1) {
                                2
                            } else {
                                callClientState
                            }
                        }
                        // REJECT follows the same rule with 4: an invitee at 1 becomes 4, while
                        // one at 0 stays 0.
                        InviteStatus.REJECT -> {
                            if (callClientState == 1) {
                                4
                            } else {
                                callClientState
                            }
                        }
                        else -> 0
                    }
                }
            }

            // Posts even when no member matched, which re-emits the unchanged contents as a new
            // list.
            unJoinListResult.postValue(list)
        }

        override fun onInviteStart(member: List<InviteMember>, unJoinedCount: Int, totalCount: Int) {
            LogUtil.i(TAG, "onInviteStart")
        }
    }

    /**
     * Rings a bare mobile number through the service, with no quota check and no state reset.
     */
    fun callInvitee(mobile: String) {
        mInviteService.outCall(mobile)
    }

    fun callInviteeList(invitees: List<MeetingInvitee>, isCallClient: Boolean = false) {
        LogUtil.i(TAG, "callInviteeList isCallClient: $isCallClient, invitees: ${Gson().toJson(invitees)}")
        if (isCallClient) {
            // First drop anyone already being rung by phone, so nobody is called on both channels
            // at once, then trim to the remaining client quota.
            val inviteeList = getCanCallClientList(invitees)
            // Example: a client quota of 2 with invitees B, C and D, none ringing and all with a
            // userIdPar, sends only B and C.
            val invites = getMaxCallClientList(inviteeList)
            // If the meeting-invite module is absent, the safe call skips the client invites
            // without any error.
            Modules.meetingInvite()?.invite(arrayListOf<InviteMember>().apply {
                addAll(invites.map { it.toInviteMember() })
            })
        } else {
            // Trims to the remaining phone quota, then drops anyone already being rung on the client.
            val inviteeList = getMaxCallPhoneList(invitees)
            val invites = getCanCallPhoneList(inviteeList)
            mInviteService.outCalls(invites)
        }
    }

    /**
     * On the client channel every client invite is hung up, whatever invitees are passed; on the
     * phone channel only the given invitees are cancelled.
     */
    fun cancelCallInviteeList(invitees: List<MeetingInvitee>, isCallClient: Boolean = false) {
        LogUtil.i(TAG, "cancelCallInviteeList isCallClient: $isCallClient, invitees: ${Gson().toJson(invitees)}")
        if (isCallClient) {
            Modules.meetingInvite()?.hangupAll()
        } else {
            mInviteService.cancelCalls(invitees)
        }
    }

    /**
     * Resets both channel states of this invitee before dialing, so an earlier result such as 2 or
     * 4 does not linger.
     */
    private fun callInvitee(invitee: MeetingInvitee) {
        LogUtil.i(TAG, "callInvitee invitee: ${Gson().toJson(invitee)}")
        clearInviteeStatus(invitee)
        if (invitee.inviteType == MeetingInvitee.InviteType.PHONE) {
            mInviteService.outCalls(arrayListOf(invitee))
        } else if (invitee.inviteType == MeetingInvitee.InviteType.CLIENT) {
            Modules.meetingInvite()?.invite(arrayListOf(invitee.toInviteMember()))
        }
    }

    private fun cancelCallInvitee(invitee: MeetingInvitee) {
        LogUtil.i(TAG, "cancelCallInvitee invitee: ${Gson().toJson(invitee)}")
        if (invitee.inviteType == MeetingInvitee.InviteType.PHONE) {
            mInviteService.cancelCalls(arrayListOf(invitee))
        } else if (invitee.inviteType == MeetingInvitee.InviteType.CLIENT) {
            Modules.meetingInvite()?.hangup(arrayListOf(invitee.toInviteMember()))
        }
    }

    /**
     * A null invitee resets every invitee the service holds and the module's state. Otherwise only
     * the first entry equal to the invitee is reset, and nothing happens if none is equal.
     */
    private fun clearInviteeStatus(invitee: MeetingInvitee?) {
        val inviteesInCalling = mInviteService.getUnJoinList()
        if (invitee == null) {
            inviteesInCalling.forEach {
                it.callPhoneState = 0
                it.callClientState = 0
            }
            Modules.meetingInvite()?.resetAll()
        } else {
            inviteesInCalling.find {
                it == invitee
            }?.apply {
                callPhoneState = 0
                callClientState = 0
            }
        }
    }

    /**
     * Pulls the current list from the service, which lets the screen refresh without waiting for a
     * callback.
     */
    fun getUnJoinList() {
        val list: List<MeetingInvitee> = mInviteService.getUnJoinList()
        unJoinListResult.postValue(list)
    }

    /**
     * Toggles one invitee: ringing (1) on its channel means cancel, any other state means call. A
     * phone invitee with a null mobile is ignored.
     */
    fun doUserCall(invite: MeetingInvitee) {
        if (invite.inviteType == MeetingInvitee.InviteType.PHONE) {
            invite.mobile?.apply {
                if (invite.callPhoneState == 1) {
                    cancelCallInvitee(invite)
                } else {
                    callInvitee(invite)
                }
            }
        } else if (invite.inviteType == MeetingInvitee.InviteType.CLIENT) {
            val userId = invite.userIdPar
            if (invite.callClientState == 1) {
                cancelCallInvitee(invite)
            } else {
                callInvitee(invite)
            }
        }
    }

    /**
     * These filters read one channel state or field each. They keep the input order and leave the
     * invitees unchanged.
     */
    fun getCanCallClientList(invitee: List<MeetingInvitee>): List<MeetingInvitee> = invitee.filter { it.callPhoneState != 1 }

    fun getCanCallPhoneList(invitee: List<MeetingInvitee>): List<MeetingInvitee> = invitee.filter { it.callClientState != 1 }

    fun getCurrentCallClientList(invitee: List<MeetingInvitee>): List<MeetingInvitee> = invitee.filter { it.callClientState == 1 }

    fun getCurrentCallPhoneList(invitee: List<MeetingInvitee>): List<MeetingInvitee> = invitee.filter { it.callPhoneState == 1 }

    /**
     * A userIdPar of 0 excludes an invitee from client calls, as getMaxCallClientList also
     * enforces.
     */
    fun getEnableCallClientList(invitee: List<MeetingInvitee>): List<MeetingInvitee> = invitee.filter { it.userIdPar != 0L }

    fun getEnableCallPhoneList(invitee: List<MeetingInvitee>): List<MeetingInvitee> = invitee.filter { !it.mobile.isNullOrEmpty() }

    /**
     * Quota is the configured limit minus online net users minus invitees ringing on the client,
     * capped at 50. Example: 100 − 30 − 5 = 65, which gives 50. The result can be negative, such
     * as 20 − 18 − 4 = −2.
     */
    fun getRemainCallClientLimit(): Int {
        val count = ConfigService.getOutCallLimit()
        val onlineClientSize = mUserService.getOnLineUsers().filter { it.isNetUser }.size
        val remain = count - onlineClientSize
        val calling = mInviteService.getUnJoinList().filter { it.callClientState == 1 }.size
        val finalRemain = remain - calling
        return if (finalRemain > 50) {
            50
        } else {
            finalRemain
        }
    }

    /**
     * Same formula for phone users and phone ringing. With a limit of 40, 10 online and 2 ringing,
     * the result is 28.
     */
    fun getRemainCallPhoneLimit(): Int {
        val count = ConfigService.getOutCallLimit()
        val onlinePhoneSize = mUserService.getOnLineUsers().filter { it.isPhoneUser }.size
        val remain = count - onlinePhoneSize
        val calling = mInviteService.getUnJoinList().filter { it.callPhoneState == 1 }.size
        val finalRemain = remain - calling
        return if (finalRemain > 50) {
            50
        } else {
            finalRemain
        }
    }

    /**
     * A null list gives an empty result. A negative quota is raised to 0 here, so take never
     * receives a negative count.
     */
    fun getMaxCallClientList(invitee: List<MeetingInvitee>?): List<MeetingInvitee> {
        if (invitee == null) return mutableListOf()
        val maxNum = getRemainCallClientLimit()
        val canCallInvite = invitee.filter { it.callClientState != 1 && it.userIdPar != 0L }
        return canCallInvite.take(maxNum.coerceAtLeast(0))
    }

    /**
     * Keeps invitees that are not ringing by phone and have a mobile, then takes as many as the
     * phone quota allows, in list order.
     */
    fun getMaxCallPhoneList(invitee: List<MeetingInvitee>?): List<MeetingInvitee> {
        if (invitee == null) return mutableListOf()
        val maxNum = getRemainCallPhoneLimit()
        val canCallPhone = invitee.filter { it.callPhoneState != 1 && !it.mobile.isNullOrEmpty() }
        return canCallPhone.take(maxNum.coerceAtLeast(0))
    }

    /**
     * Placed after every property so that inviteMemberChange is already set when it is registered;
     * this block also triggers the lazy service lookup.
     */
    init {
        mInviteService.addInviteeServiceCallBack(this)
        Modules.meetingInvite()?.register(inviteMemberChange)
    }

    /**
     * Resets states first, while the service is still reachable, so no invitee keeps a ringing
     * state after the screen goes away.
     */
    override fun onCleared() {
        super.onCleared()
        clearInviteeStatus(null)
        mInviteService.removeInviteeServiceCallBack(this)
        Modules.meetingInvite()?.unRegister(inviteMemberChange)
    }

    /**
     * A name change is published the same way as an unjoin change, by posting the full list the
     * service supplies.
     */
    override fun onInviteeNamesChanged(inviteeList: List<MeetingInvitee>) {
        unJoinListResult.postValue(inviteeList)
    }

    override fun onInviteeUnJoinChanged(inviteeList: List<MeetingInvitee>) {
        unJoinListResult.postValue(inviteeList)
    }

    /**
     * Replaces the service's featureUserList wholesale and then asks it to notify listeners, which
     * in turn can post to unJoinListResult.
     */
    fun updateInviteeList(users: List<QSInviteUserBean>) {
        LogUtil.i(TAG, "[invitePlugin] updateInviteeList invitees=${users}")
        mInviteService.featureUserList = users.toMutableList()
        mInviteService.notifyInviteeChanged(11)
    }
}
