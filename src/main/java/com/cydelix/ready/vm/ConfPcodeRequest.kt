/*
 * Sends the request body to the meeting API's getConfPcode and returns its non-null response, cast
 * to KResponse<PcodeResp>.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.PcodeResp
import com.cydelix.service.ServiceManager
import okhttp3.RequestBody

internal suspend fun requestConfPcode(requestBody: RequestBody): KResponse<PcodeResp> = ServiceManager.meetingApiService().getConfPcode(requestBody)!! as KResponse<PcodeResp>
