/*
 * Starts the join by passing the meeting CAS and host user id to Domain.setMeetingCas, whose
 * completion callback calls identifyPCodeOrLink on code 0. Anything thrown here posts a failed
 * ExtraInfoResult, shows the network error toast and cancels the join.
 */
package com.cydelix.ready.vm

import com.sellelor.common.domain.Domain
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.extension.getString
import com.cydelix.sdk.MeetingReq
import com.cydelix.tangmeeting.R_2

suspend fun ReadyMeetingViewModel.tryJoin(req: MeetingReq) {
    try {
        val meetingCas = req.meetingCas
        // A host id that is null or not a valid Int, such as "abc" or one beyond Int range,
        // becomes a null userId.
        val userId = req.hostUserId?.toIntOrNull()
        Domain.setMeetingCas(
            cas = meetingCas,
            userId = userId,
            onComplete = MeetingCasResultCallback(this, req)
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        extraInfoResult.postValue(ExtraInfoResult(false, null, false))
        showToast(getString(R_2.string.gnet_join_network_error))
        setCancelJoinErrorCallback()
    }
}
