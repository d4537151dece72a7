/*
 * Handles an exception from the third-party extra info request: posts a failed ExtraInfoResult,
 * toasts the error message and cancels the join.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.ExtraInfoResult

class ExtraInfoThirdExceptionCallback(private val model: ReadyMeetingViewModel) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        model.extraInfoResult.postValue(ExtraInfoResult(false, null, false))
        // A null error turns into the text "null" through toString.
        model.showToast(error?.message.toString())
        model.setCancelJoinErrorCallback()
    }
}
