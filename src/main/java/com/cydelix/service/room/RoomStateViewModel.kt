/*
 * Publishes hand-raise, share and room-id state as LiveData; each update method sets value
 * directly, so it must run on the main thread, and updateRoomId publishes only the new id.
 */
package com.cydelix.service.room

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel

class RoomStateViewModel : BaseViewModel() {

    val handUpEnable = MutableLiveData(true)

    fun updateHandUpState(enable: Boolean) {
        handUpEnable.value = enable
    }

    val shareEnable = MutableLiveData<Boolean>()

    fun updateShareState(enable: Boolean) {
        shareEnable.value = enable
    }

    val roomIdChange = MutableLiveData<Long>()

    fun updateRoomId(oldRoomId: Long, newRoomId: Long) {
        roomIdChange.value = newRoomId
    }
}
