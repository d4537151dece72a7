/*
 * Holds the waiting list for observers; its LiveData is created on first access.
 */
package com.cydelix.meeting.waiting

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel

class WaitingViewModel : BaseViewModel() {
    val waitingListData  by lazy { MutableLiveData<List<WaitingData>>() }

    override fun onCleared() {
        super.onCleared()
    }
}
