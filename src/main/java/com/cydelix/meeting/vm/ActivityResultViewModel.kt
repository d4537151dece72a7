/*
 * Passes activity results to observers through a view model.
 */
package com.cydelix.meeting.vm

import android.content.Intent
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel

class ActivityResultViewModel : BaseViewModel() {
    val activityResultEvent = DefaultEventLiveData<ActivityResultData>()

    /**
     * Wraps the three arguments in an ActivityResultData and sets it on activityResultEvent.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResultEvent.setData(ActivityResultData(requestCode, resultCode, data))
    }
}
