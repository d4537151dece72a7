/*
 * Wires the link lookup into a request actuator by registering the request block and then the
 * success, failure and exception handlers. Only the request block carries state, which is the
 * given GetLinkReq; the three handlers are shared singletons.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.GetLinkReq
import com.cydelix.data.GetLinkResp

internal class GetLinksRequestConfigurer(private val linkReq: GetLinkReq) : (RequestActuator<GetLinkResp>) -> Unit {

    override fun invoke(actuator: RequestActuator<GetLinkResp>) {
        actuator.request(GetLinkRequest(linkReq))
        actuator.onSuccessRsp(GetLinksSuccessHandler)
        actuator.onFailure(GetLinksFailureHandler)
        actuator.onException(GetLinksExceptionHandler)
    }
}
