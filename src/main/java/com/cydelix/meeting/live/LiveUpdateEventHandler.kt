/*
 * Holds two event streams of Long values, for live state and live duration updates.
 */
package com.cydelix.meeting.live

import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel

class LiveUpdateEventHandler : BaseViewModel() {
    val updateLiveStateEvent = DefaultEventLiveData<Long>()
    val updateLiveDurationEvent = DefaultEventLiveData<Long>()
}
