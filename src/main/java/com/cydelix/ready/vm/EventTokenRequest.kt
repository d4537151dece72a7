/*
 * Sends the event-token request to the API service and returns its response; a null response
 * throws NullPointerException.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.EventTokenReq
import com.cydelix.data.EventTokenResp
import com.cydelix.service.ServiceManager

internal suspend fun requestEventToken(req: EventTokenReq): KResponse<EventTokenResp> = ServiceManager.apiService().eventToken(req)!!
