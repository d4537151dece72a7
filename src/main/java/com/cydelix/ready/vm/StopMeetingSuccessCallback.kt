/*
 * Publishes the stop-meeting outcome: kCode 0 posts true to stopMeetingHandle, and any other code
 * posts false and toasts kMessage when it is present.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse

class StopMeetingSuccessCallback(private val model: ReadyMeetingViewModel) : (KResponse<Any>) -> Unit {
    override fun invoke(result: KResponse<Any>) {
        if (result.kCode == 0) {
            model.stopMeetingHandle.postValue(true)
        } else {
            model.stopMeetingHandle.postValue(false)
            result.kMessage?.let { model.showToast(it) }
        }
    }
}
