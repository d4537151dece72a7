/*
 * Configures a request actuator to fetch secondary meeting data. All three handlers share the same
 * action, so whichever outcome runs answers the caller. timeBegin, the view model and cmdlineBean
 * go only to the success handler, which times the request and may chain a trial lookup.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.CmdlineBean
import com.cydelix.data.SecondaryReq
import com.cydelix.data.SecondaryResp
import com.cydelix.data.ToolsDetail

internal class JoinSecondaryRequestConfigurer(
    private val secondaryReq: SecondaryReq,
    private val action: ((Boolean, ToolsDetail?) -> Unit)?,
    private val timeBegin: Long,
    private val model: MeetingControlViewModel,
    private val cmdlineBean: CmdlineBean
) : (RequestActuator<SecondaryResp>) -> Unit {

    override fun invoke(actuator: RequestActuator<SecondaryResp>) {
        actuator.request(SecondaryDataRequestCall(secondaryReq))
        actuator.onSuccessRsp(JoinSecondarySuccessHandler(action, timeBegin, model, cmdlineBean))
        actuator.onFailure(JoinSecondaryFailureHandler(action))
        actuator.onException(JoinSecondaryExceptionHandler(action))
    }
}
