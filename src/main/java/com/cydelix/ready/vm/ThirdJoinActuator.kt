/*
 * Wires a request actuator for the third-party join, registering ThirdJoinRequest as the call and
 * passing the view model to both the success and exception handlers.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.JoinData
import okhttp3.RequestBody

internal class ThirdJoinActuator(
    private val requestBody: RequestBody,
    private val model: ReadyFromInviteViewModel
) : (RequestActuator<JoinData>) -> Unit {
    override fun invoke(quickLaunch: RequestActuator<JoinData>) {
        quickLaunch.request(ThirdJoinRequest(requestBody))
        quickLaunch.onSuccessRsp(ThirdJoinSuccess(model) )
        quickLaunch.onException(ThirdJoinException(model) )
    }
}
