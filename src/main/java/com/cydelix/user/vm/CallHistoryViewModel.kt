/*
 * Backs an invite screen that shows recent outgoing-call contacts and the people currently being
 * phoned. Call history from the invite service is merged with recommended contacts, stripped of
 * anyone already in the out-call list or in the meeting, then sorted and cut to ten entries for
 * callHistoryResult. The out-call list in outCallInvitee is rebuilt from two halves kept in
 * meetingInviteResult: online phone users and unjoined invitees with call state 1. Each half is
 * refreshed by a direct call or by a service callback. Because history filtering reads
 * outCallInvitee's current value, a history refresh made before the out-call list is posted
 * excludes nobody.
 */
package com.cydelix.user.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.ConfigService
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.base.IInviteService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.UserInviteStorage
import com.cydelix.user.bean.MeetingInviteResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CallHistoryViewModel : BaseUserViewModel(), UserInviteStorage.InviteStorageCallback,
    IInviteService.InviteeServiceCallBack {
    /**
     * Holds at most ten entries, posted from a coroutine, so observers receive it later on the
     * main thread.
     */
    val callHistoryResult: MutableLiveData<List<MeetingInviteeInfoResp.MeetingInvitee>> =
        MutableLiveData()
    val meetingInviteResult: MeetingInviteResult = MeetingInviteResult()
    /**
     * Only grows: each recommend callback appends, and duplicates are screened when merged, not
     * here.
     */
    val recommendResult: MutableList<MeetingInviteeInfoResp.MeetingInvitee> = mutableListOf()
    val outCallInvitee: MutableLiveData<List<MeetingInviteeInfoResp.MeetingInvitee>> =
        MutableLiveData()
    val selectedInvitee: MutableLiveData<MutableList<String>> = MutableLiveData()
    /**
     * The final cast expects serviceMap to hold an InviteService, so when none is registered one
     * is created through ServiceFactory first.
     */
    private val mInviteService: InviteService by lazy {
        //从ServiceManager获取InviteService，不存在时先创建并注册
        val manager = ServiceManager
        val clazz: Class<*> = InviteService::class.java
        if (manager.serviceMap[InviteService::class.java] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(
                        InviteService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        InviteService::class.java
                    )
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: $streamClz",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: $userClz",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[InviteService::class.java] as InviteService
    }

    /**
     * Reading mInviteService here forces the lazy lookup, so the service exists before this
     * instance registers for its callbacks.
     */
    init {
        UserInviteStorage.setUmsUserId(mUserService.self.umsUserId)
        UserInviteStorage.addStorageCallback(this)
        mInviteService.addInviteeServiceCallBack(this)
    }

    fun getCallHistoryList() {
        val resultList: List<MeetingInviteeInfoResp.MeetingInvitee> =
            mInviteService.getOutCallHistory()
        //将推荐的联系人加入到末尾
        val appendList = appendRecommendList(resultList)
        //排除正在会议的成员
        filterCallHistory(appendList)
    }

    /**
     * The team list is copied on the calling thread before the IO switch, so the background filter
     * and sort work on a fixed snapshot.
     */
    private fun filterCallHistory(callList: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        viewModelScope.launch {
            val teamUserList = mutableListOf<GNetUser>()
            teamUserList.addAll(mUserService.getTeamUserList())
            val result = withContext(Dispatchers.IO)
            {
                callList.filterNot { invitee ->
                    mInviteService.isInviteeInMeeting(invitee, teamUserList, 3)
                }.sortedWith { o1, o2 ->
                    compareInvitees(
                        o1,
                        o2
                    )
                }.take(10)
            }
            callHistoryResult.postValue(result)
        }
    }

    /**
     * Sorts newest first. When both joinTime values are -1, inviteTime decides, for example 900
     * before 400. Otherwise joinTime alone decides, so an entry with joinTime 200 goes before one
     * with -1.
     */
    private fun compareInvitees(
        o1: MeetingInviteeInfoResp.MeetingInvitee,
        o2: MeetingInviteeInfoResp.MeetingInvitee
    ): Int {
        return when {
            o1.joinTime == -1L && o2.joinTime == -1L -> {
                when {
                    o1.inviteTime == o2.inviteTime -> 0
                    o1.inviteTime > o2.inviteTime -> -1
                    else -> 1
                }
            }

            o1.joinTime == o2.joinTime -> 0
            o1.joinTime > o2.joinTime -> -1
            else -> 1
        }
    }

    //过滤外呼和推荐去重
    private fun appendRecommendList(resultList: List<MeetingInviteeInfoResp.MeetingInvitee>): List<MeetingInviteeInfoResp.MeetingInvitee> {
        // 将推荐的联系人加入到末尾（去重）
        val combinedList = resultList.toMutableList() // 创建可变副本
        // Matching is by userIdPar only. A recommended entry with id 0 is dropped when any earlier
        // entry also has id 0.
        recommendResult.forEach { invitee ->
            if (!combinedList.any { it.userIdPar == invitee.userIdPar }) {
                combinedList.add(invitee)
            }
        }

        // 使用filterNot排除外呼列表中的成员
        return combinedList.filterNot { invitee ->
            outCallInvitee.value?.any { outCallUser ->
                // 匹配userIdPar或phone
                (invitee.userIdPar != 0L && invitee.userIdPar == outCallUser.userIdPar) ||
                        invitee.mobile == outCallUser.mobile
            } ?: false
        }
    }

    /**
     * Returns only history entries with userIdPar 0 whose mobile, name or email contains the key.
     * A null or empty key returns a new empty list.
     */
    fun getCallHistoryWithOutIdbyKeyWord(key: String?): MutableList<MeetingInviteeInfoResp.MeetingInvitee> {
        if (key.isNullOrEmpty()) {
            return mutableListOf()
        }
        val resultList = mInviteService.getOutCallHistory()
        return resultList.filter { invitee ->
            (invitee.userIdPar == 0L) and (invitee.mobile?.contains(key) == true || invitee.name?.contains(
                key
            ) == true || invitee.email?.contains(key) == true)
        }.toMutableList()
    }

    /**
     * The configured limit minus the current out-call count, capped at 50. With a limit of 60 and
     * 4 out-calls the result is 50. With 30 and 3 it is 27, and it goes below zero when out-calls
     * exceed the limit.
     */
    fun getCurrOutCallLimit(): Int {
        val limit = ConfigService.getOutCallLimit() - (outCallInvitee.value?.size ?: 0)
        return if (limit > 50) 50 else limit
    }

    /**
     * Fills both halves of meetingInviteResult from the services, then merges them once.
     */
    fun getOutCallList() {
        //统计在线用户中的电话用户的列表
        val phoneUsers = mutableListOf<GNetUser>()
        mUserService.getOnLineUsers().filterTo(phoneUsers) { it.isPhoneUser }
        meetingInviteResult.phoneUsers = phoneUsers

        //统计未入会成员列表中通过E164呼叫的成员
        val unJoinResult = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>()
        mInviteService.getUnJoinList().filterTo(unJoinResult) {
            it.callPhoneState == 1
        }
        meetingInviteResult.unJoined = unJoinResult
        updateOutCallList()
    }

    /**
     * Every callback adds its list to recommendResult and then rebuilds the whole call history.
     */
    fun getRecommendList() {
        TangSdkApp.modules.contacts()?.getRecommendList { list: List<MeetingInviteeInfoResp.MeetingInvitee> ->
            recommendResult.addAll(list)
            getCallHistoryList()
        }
    }

    /**
     * Creates the list on first use with setValue, so the first call must run on the main thread.
     * Callers edit the returned list in place, and those edits do not notify observers.
     */
    fun getSelectList(): MutableList<String> {
        if (selectedInvitee.value == null) {
            selectedInvitee.value = mutableListOf()
        }
        return selectedInvitee.value!!
    }

    /**
     * Unregisters from both sources that init registered with.
     */
    override fun onCleared() {
        super.onCleared()
        UserInviteStorage.removeStorageCallback(this)
        mInviteService.removeInviteeServiceCallBack(this)
    }

    /**
     * Uses the list passed in instead of asking the service again, but merges and filters it the
     * same way as getCallHistoryList.
     */
    override fun onInviteStorageChanged(inviteeList: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        filterCallHistory(appendRecommendList(inviteeList))
    }

    /**
     * Replaces only the phone-user half. The unjoined half stays as last set before the list is
     * rebuilt.
     */
    override fun onUserListChanged(
        users: List<GNetUser>
    ) {
        //统计在线用户中的电话用户的列表
        val phoneUsers = mutableListOf<GNetUser>()
        users.filterTo(phoneUsers) { it.isPhoneUser }
        meetingInviteResult.phoneUsers = phoneUsers
        updateOutCallList()
    }

    /**
     * Phone users come first, each converted to an invitee with the country code removed from the
     * mobile, followed by the unjoined invitees unchanged. A null half is skipped.
     */
    private fun updateOutCallList() {
        val outList = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>()
        //添加在线用户中的电话用户
        meetingInviteResult.phoneUsers?.forEach { phoneUser ->
            MeetingInviteeInfoResp.MeetingInvitee().apply {
                name = phoneUser.userName
                mobile = PhoneNumberUtils.removeCountryCode(phoneUser.mobile)
                userIdPar = phoneUser.userId
                email = phoneUser.email
                department = phoneUser.department
                callPhoneState = phoneUser.callState
            }.let(outList::add)
        }
        //添加未入会成员列表中通过E164呼叫的成员
        meetingInviteResult.unJoined?.forEach(outList::add)
        outCallInvitee.postValue(outList)
    }

    /**
     * Replaces only the unjoined half, keeping the current phone users, then rebuilds the out-call
     * list.
     */
    override fun onInviteeUnJoinChanged(inviteeList: List<MeetingInviteeInfoResp.MeetingInvitee>) {
        //统计未入会成员列表中通过E164呼叫的成员
        val unJoinResult = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>()
        inviteeList.filterTo(unJoinResult) {
            it.callPhoneState == 1
        }
        meetingInviteResult.unJoined = unJoinResult
        updateOutCallList()
    }
}
