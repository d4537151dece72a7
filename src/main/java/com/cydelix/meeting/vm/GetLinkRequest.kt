/*
 * Wraps one link lookup as a suspending block for a request actuator; the coroutine scope is
 * ignored, and a null response from getLink throws a NullPointerException.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.GetLinkReq
import com.cydelix.data.GetLinkResp
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope

internal class GetLinkRequest(private val linkReq: GetLinkReq) : suspend CoroutineScope.() -> KResponse<GetLinkResp> {

    override suspend fun invoke(scope: CoroutineScope): KResponse<GetLinkResp> = ServiceManager.apiService().getLink(linkReq)!!
}
