/*
 * Posts the given request body to the meeting API's getConfPcode call and returns the result as a
 * pcode response.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.PcodeResp
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody

internal class JoinStrPcodeRequest(private val requestBody: RequestBody) : suspend (CoroutineScope) -> KResponse<PcodeResp> {

    override suspend fun invoke(scope: CoroutineScope): KResponse<PcodeResp> {
        // The non-null assertion throws NullPointerException when the call returns null.
        return ServiceManager.meetingApiService().getConfPcode(requestBody)!! as KResponse<PcodeResp>
    }
}
