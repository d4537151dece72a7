/*
 * Configures a RequestActuator for getTrailTimes: it sets the request built from personalToolsReq
 * and attaches success, failure and exception handlers that all report through the same action.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.PersonalToolsReq
import com.cydelix.data.PersonalToolsResp
import com.cydelix.data.ToolsDetail

internal class TrailTimesQuickLaunchBlock(
    private val personalToolsReq: PersonalToolsReq,
    private val action: ((Boolean, ToolsDetail?) -> Unit)?
) : Function1<RequestActuator<PersonalToolsResp>, Unit> {
    override fun invoke(quickLaunch: RequestActuator<PersonalToolsResp>) {
        quickLaunch.request(GetTrailTimesRequest(personalToolsReq))

        quickLaunch.onSuccessRsp(GetTrailTimesSuccessHandler(quickLaunch, action))

        // Failure and exception both end with action(false, null).
        quickLaunch.onFailure(TrailTimesFailureCallback(action))

        quickLaunch.onException(TrailTimesExceptionCallback(action))
    }

}
