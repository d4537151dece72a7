/*
 * Runs the suspending extra info request for the third-party join flow through the shared API
 * service.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.service.ServiceManager

/**
 * 三方入会流程获取额外信息
 */
suspend fun ReadyMeetingViewModel.fetchExtraInfoByThird(extraInfoReq: ExtraInfoThirdReq): KResponse<ExtraInfoResp> {
    // The !! turns a null service result into a NullPointerException thrown to the caller.
    return ServiceManager.apiService().getExtraInfoByThird(extraInfoReq)!!
}
