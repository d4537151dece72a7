/*
 * Runs the meeting-info call through the shared API service as a suspending function; the non-null
 * assertion throws a NullPointerException instead of returning a null response.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.MeetingInfoReq
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope

internal class MeetingInfoRequest(
    private val meetingInfoReq: MeetingInfoReq
) : suspend (CoroutineScope) -> KResponse<MeetingInfoResp> {
    override suspend fun invoke(scope: CoroutineScope): KResponse<MeetingInfoResp> = ServiceManager.apiService().getMeetingInfo(meetingInfoReq)!!
}
