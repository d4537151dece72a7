/*
 * Suspends on the extra-info API call, throwing NullPointerException if the service returns null.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.service.ServiceManager

suspend fun fetchExtraInfo(req: ExtraInfoReq): KResponse<ExtraInfoResp> {
    return ServiceManager.apiService().getExtraInfo(req)!!
}
