/*
 * Sets up a request actuator that joins a conference by UUID. The request is built from the stored
 * host and joiner fields. A successful response goes to CreateConferenceByUuidCallback and an
 * exception goes to CreateConferenceByUuidErrorCallback, both bound to the same
 * ReadyFromInviteViewModel.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.JoinData

internal class CreateConferenceByUuidAction(
        private val uuid: String,
        private val hostId: Long,
        private val isHost: Boolean,
        private val confTitle: String,
        private val joinerId: Long,
        private val joinerName: String,
        private val viewModel: ReadyFromInviteViewModel
) : (RequestActuator<JoinData>) -> Unit {

    override fun invoke(quickLaunch: RequestActuator<JoinData>) {
        quickLaunch.request(
                CreateConferenceByUuidRequest(uuid, hostId, isHost, confTitle, joinerId, joinerName)
        )
        quickLaunch.onSuccessRsp(CreateConferenceByUuidCallback(viewModel))
        quickLaunch.onException(CreateConferenceByUuidErrorCallback(viewModel))
    }
}
