package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.service.MeetingReconnectService
import com.cydelix.service.ServiceManager

/**
 * Passes the reconnect service's failures to the meeting screens: the server check failed
 * (the meeting must be joined again) or the network failed with a status code.
 */
class MeetingReconnectViewModel : BaseViewModel(), MeetingReconnectService.MeetingReconnectCallback {

    private val reconnectService by lazy { ServiceManager.getService<MeetingReconnectService>() }

    val checkServerFailedEvent = MutableLiveData<EventData<Boolean>>()

    val networkErrorEvent = MutableLiveData<EventData<Long>>()

    init {
        reconnectService.addCallback(this)
    }

    override fun onCheckServerStatusFailed() {
        checkServerFailedEvent.postValue(EventData(true))
    }

    override fun onNetworkError(status: Long) {
        networkErrorEvent.postValue(EventData(status))
    }

    override fun onCleared() {
        reconnectService.removeCallback(this)
        super.onCleared()
    }
}
