/*
 * Fetches conference VIP data from the API service, either as a coroutine function object for a
 * request actuator or as a plain suspend function.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.ConferenceVipsResp
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope

internal class ConferenceVipsRequest(private val conferenceVipsReq: ConferenceVipsReq) :
    suspend (CoroutineScope) -> KResponse<ConferenceVipsResp> {

    override suspend fun invoke(scope: CoroutineScope): KResponse<ConferenceVipsResp> {

        // The non-null assertion throws NullPointerException if the API call returns null instead
        // of a response.
        return ServiceManager.apiService().conferenceVips(conferenceVipsReq)!!
    }
}

internal suspend fun requestConferenceVips(req: ConferenceVipsReq): KResponse<ConferenceVipsResp> = ServiceManager.apiService().conferenceVips(req)!!
