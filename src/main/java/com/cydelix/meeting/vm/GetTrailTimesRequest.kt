/*
 * Wraps the personal tools lookup as a suspending block for a request actuator; the scope is
 * unused, and the call goes to the meeting API service rather than the general one.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.PersonalToolsReq
import com.cydelix.data.PersonalToolsResp
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope

internal class GetTrailTimesRequest(private val personalToolsReq: PersonalToolsReq) : suspend CoroutineScope.() -> KResponse<PersonalToolsResp> {

    override suspend fun invoke(scope: CoroutineScope): KResponse<PersonalToolsResp> = ServiceManager.meetingApiService().getPersonalTools(personalToolsReq)
}
