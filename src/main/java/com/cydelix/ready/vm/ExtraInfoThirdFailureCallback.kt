/*
 * Handles a failure response from the third-party extra info request by posting a failed result
 * and cancelling the join, without a toast.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.ExtraInfoResult

class ExtraInfoThirdFailureCallback(private val model: ReadyMeetingViewModel) : (String?) -> Unit {
    override fun invoke(kMsg: String?) {
        model.extraInfoResult.postValue(ExtraInfoResult(false, null, false))
        model.setCancelJoinErrorCallback()
    }
}
