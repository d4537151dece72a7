/*
 * Wires a request actuator for the key-based join by registering the network call, the success
 * handler and the exception handler, all built around the same view model.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.JoinConferenceReq
import okhttp3.RequestBody

internal class KeyJoinActuator(
    private val req: JoinConferenceReq,
    private val requestBody: RequestBody,
    private val model: ReadyFromInviteViewModel
) : (RequestActuator<Any>) -> Unit {
    override fun invoke(quickLaunch: RequestActuator<Any>) {
        quickLaunch.request(KeyJoinRequest(req, requestBody))
        quickLaunch.onSuccessRsp(KeyJoinSuccess(model) )
        quickLaunch.onException(KeyJoinException(model))
    }
}
