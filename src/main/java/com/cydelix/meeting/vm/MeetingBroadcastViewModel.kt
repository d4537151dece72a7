package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.broadcast.BroadcastUser
import com.cydelix.meeting.broadcast.MeetingBroadcastBean
import com.cydelix.service.BroadcastChannel
import com.cydelix.service.MeetingBroadcastService
import com.cydelix.service.ServiceManager

/**
 * Team broadcast messages for the chat and team views: new messages, whether broadcasting is on,
 * and the read state (everything up to lastReadTime counts as read).
 */
class MeetingBroadcastViewModel : BaseViewModel(), MeetingBroadcastService.MeetingBroadcastCallBack {

    /** Names the sender of a broadcast for the views. */
    interface BroadcastUserProvider {
        fun getBroadcastUser(meetingBroadcastBean: MeetingBroadcastBean): BroadcastUser
    }

    private val broadcastService by lazy { ServiceManager.getService<MeetingBroadcastService>() }

    private var userProvider: BroadcastUserProvider? = null

    val broadcastLiveData = MutableLiveData<EventData<MeetingBroadcastBean>>()

    val broadcastMessagesAllReadLiveData = MutableLiveData<Boolean>()

    val broadcastEnable = MutableLiveData<Boolean>()

    val messageLoadedEvent = MutableLiveData<EventData<Boolean>>()

    /** All received messages with their senders, as the service keeps them (newest first). */
    val allMessages: List<BroadcastUIMessage>
        get() = broadcastService.messages.map { BroadcastUIMessage(it.message, getBroadcastUser(it)) }

    fun initBroadcastChannel(channel: BroadcastChannel, provider: BroadcastUserProvider) {
        userProvider = provider
        broadcastService.addCallback(this)
        broadcastService.initBroadcastChannel(channel)
    }

    /** The provider's user; without one, the sender as the message names it. */
    fun getBroadcastUser(bean: MeetingBroadcastBean): BroadcastUser =
        userProvider?.getBroadcastUser(bean) ?: BroadcastUser(bean.userId, bean.name, false, false)

    fun setBroadcastEnable(enable: Boolean) {
        broadcastEnable.postValue(enable)
    }

    /** Marks everything up to timestamp read; without one, up to the newest message. */
    @JvmOverloads
    fun setBroadcastMessagesAllRead(timestamp: Long = broadcastService.messages.maxOfOrNull { it.message.timestamp } ?: 0L) {
        if (timestamp > broadcastService.lastReadTime) {
            broadcastService.lastReadTime = timestamp
        }
        checkTeamMessagesUnreadState()
    }

    fun checkTeamMessagesUnreadState() {
        broadcastMessagesAllReadLiveData.postValue(broadcastService.isBroadcastMessageAllRead())
    }

    override fun onReceiveBroadcastMessage(message: MeetingBroadcastBean) {
        broadcastLiveData.postValue(EventData(message))
        checkTeamMessagesUnreadState()
    }

    override fun onBroadcastEnableChanged(enable: Boolean) {
        broadcastEnable.postValue(enable)
    }

    override fun onMessageLoaded() {
        messageLoadedEvent.postValue(EventData(true))
        checkTeamMessagesUnreadState()
    }

    override fun onCleared() {
        broadcastService.removeCallback(this)
        super.onCleared()
    }
}
