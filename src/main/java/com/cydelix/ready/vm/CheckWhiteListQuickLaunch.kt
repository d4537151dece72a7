/*
 * Wires an event-token request into the given actuator: requestEventToken sends it, onSuccessRsp
 * passes the response to handleEventTokenResponse, and any exception goes to
 * handleEventTokenError.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.data.EventTokenReq
import com.cydelix.data.EventTokenResp

internal fun checkWhiteListQuickLaunch(
    actuator: RequestActuator<EventTokenResp>,
    req: EventTokenReq,
    model: ReadyMeetingViewModel,
    result: ExtraInfoResult,
    pcode: String
) {
    actuator.request { requestEventToken(req) }
    actuator.onSuccessRsp { handleEventTokenResponse(it, model, result, pcode) }
    actuator.onException { handleEventTokenError(it, model) }
}
