/*
 * Builds the join-by-UUID request from the stored fields and sends it through the API service's
 * inviteJoinByUUID call.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.JoinData
import com.cydelix.data.JoinRequest
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope

internal class CreateConferenceByUuidRequest(private val uuid: String, private val hostId: Long, private val isHost: Boolean, private val confTitle: String, private val joinerId: Long,
        private val joinerName: String) : suspend (CoroutineScope) -> KResponse<JoinData> {

    override suspend fun invoke(scope: CoroutineScope): KResponse<JoinData> {
        val request = JoinRequest(uuid, hostId, isHost)
        // The waiting-room setting is only sent in voice call mode
        request.config = JoinRequest.Config(confTitle, ConfigService.meetingReq?.let { if (it.isVoiceCallMode) it.effectiveUseWaitingRoom() else null })
        // The user role is sent as a number: 1 when isHost is true, 0 otherwise.
        request.user = JoinRequest.User(when (isHost) {
            true -> 1
            else -> 0
        }).apply {
            // The joiner id is sent as a string, so 42L becomes "42".
            id = joinerId.toString()
            name = joinerName
        }
        return ServiceManager.apiService().inviteJoinByUUID(request)
    }
}
