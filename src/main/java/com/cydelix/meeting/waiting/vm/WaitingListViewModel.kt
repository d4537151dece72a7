/*
 * Mirrors the waiting-room service's list of held users into LiveData for the host's screen and
 * passes admit and remove actions back to that service. It registers as a waiting-room listener
 * and as a waiting-room chat callback when built, and removes both in onCleared. Add and remove
 * events repost a fresh copy of the service's whole list instead of applying the change. Private
 * unread counts are written into the matching entry of the service's own list.
 */
package com.cydelix.meeting.waiting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.waiting.WaitingData
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ServiceManager
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.bean.GNetUser

/**
 * The host's list of waiting-room users, with their unread private messages.
 */
class WaitingListViewModel : BaseViewModel(), WaitingRoomServiceListener,
    WaitingRoomChatService.ChatServiceCallBack {

    private val waitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }
    private val chatService by lazy { ServiceManager.getService<WaitingRoomChatService>() }

    val userListData = MutableLiveData<List<WaitingData>>()
    val totalUnReadCount = MutableLiveData<Long>()
    val privateUnReadChangedData = MutableLiveData<WaitingData>()
    val canShowData = MutableLiveData<Boolean>()

    init {
        waitingRoomService.addWaitingRoomServiceListener(this)
        chatService.addChatCallback(this)
    }

    /**
     * Call when the screen opens to post the permission flag and a copied snapshot of the list
     * held now.
     */
    fun initWaitingUsers() {
        canShowData.postValue(waitingRoomService.hasControlWaitingRoomPermission())
        userListData.postValue(waitingRoomService.waitingList.toList())
    }

    fun accessUserJoin(userId: Long) {
        waitingRoomService.admitWaitingRoomUserToMeeting(listOf(userId))
    }

    fun accessAllUsersJoin(userIds: List<Long>) {
        waitingRoomService.admitWaitingRoomUserToMeeting(userIds)
    }

    fun moveUserOut(userId: Long) {
        waitingRoomService.removeUserFromWaitingRoom(listOf(userId))
    }

    fun moveAllUsersOut(userIds: List<Long>) {
        waitingRoomService.removeUserFromWaitingRoom(userIds)
    }

    override fun onCanShowWR(canShow: Boolean) {
        canShowData.postValue(canShow)
    }

    override fun onWRListInited(waitingList: List<WaitingData>) {
        userListData.postValue(waitingList.toList())
    }

    /**
     * The added users passed in are not used; the service's whole current list is copied and
     * posted.
     */
    override fun onWRUsersAdded(userList: List<GNetUser>) {
        userListData.postValue(waitingRoomService.waitingList.toList())
    }

    /**
     * Same as an add: the removed users are ignored and the full list is reposted.
     */
    override fun onWRUsersRemoved(userList: List<GNetUser>) {
        userListData.postValue(waitingRoomService.waitingList.toList())
    }

    override fun onTotalUnReadChanged(count: Long) {
        totalUnReadCount.postValue(count)
    }

    override fun onPrivateUnReadChanged(sessionId: String, count: Long) {
        // Sessions are matched by the user id as a string; a session with no waiting user behind
        // it is dropped.
        val data = waitingRoomService.waitingList.find { it.userId.toString() == sessionId } ?: return
        // Changes the WaitingData object the service holds and posts that same object; the Long
        // count is narrowed to Int.
        data.unReadCount = count.toInt()
        privateUnReadChangedData.postValue(data)
    }

    override fun onCleared() {
        waitingRoomService.removeWaitingRoomServiceListener(this)
        chatService.removeChatCallback(this)
        super.onCleared()
    }
}
