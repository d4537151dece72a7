/*
 * Suspending call that requests secondary join data for its stored request through
 * ServiceManager's general API service and returns the wrapped response.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.SecondaryReq
import com.cydelix.data.SecondaryResp
import com.cydelix.service.ServiceManager

import kotlinx.coroutines.CoroutineScope

class SecondaryDataRequestCall(private val secondaryReq: SecondaryReq) :
    suspend CoroutineScope.() -> KResponse<SecondaryResp> {
    override suspend fun invoke(scope: CoroutineScope): KResponse<SecondaryResp> {
        val netBService =
            ServiceManager.apiService()
        // A null result from getJoinSecondaryData makes the !! throw NullPointerException rather
        // than return null.
        return netBService.getJoinSecondaryData(secondaryReq)!!
    }

}
