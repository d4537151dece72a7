/*
 * Sets up a RequestActuator to send the stop-meeting request. A response goes to
 * StopMeetingSuccessCallback and an exception to StopMeetingExceptionCallback, and no failure
 * callback is registered.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.StopMeetingRequest

class StopMeetingAction(
    private val request: StopMeetingRequest,
    private val model: ReadyMeetingViewModel
) : (RequestActuator<Any>) -> Unit {
    override fun invoke(launch: RequestActuator<Any>) {
        launch.request { requestStopMeeting(request) }
        launch.onSuccessRsp(StopMeetingSuccessCallback(model))
        launch.onException(StopMeetingExceptionCallback(model))
    }
}
