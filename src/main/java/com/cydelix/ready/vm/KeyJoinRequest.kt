/*
 * Performs the key-join network call as a suspending function for the request actuator, passing
 * both the join request and the prepared body to JoinKeyApiSelector.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.JoinConferenceReq
import com.cydelix.sdk.join.JoinKeyApiSelector
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody

internal class KeyJoinRequest(
    private val req: JoinConferenceReq,
    private val requestBody: RequestBody
) : suspend (CoroutineScope) -> KResponse<Any> {
    override suspend fun invoke(scope: CoroutineScope): KResponse<Any> = JoinKeyApiSelector.requestJoinKeyByUuidOrNormal(req, requestBody)
}
