/*
 * Calls the event-token API directly and posts a WhiteListResult to the view model. When the
 * response reports success, the result carries the name, the email and a mobile number with the
 * country code in front. Otherwise it carries the response code, target link and target, and
 * setCancelJoinErrorCallback is then called.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.bean.WhiteListResult
import com.cydelix.common.utils.StringUtils
import com.cydelix.data.EventTokenReq
import com.cydelix.data.EventTokenResp
import com.cydelix.service.ServiceManager

internal suspend fun checkWhiteListToken(req: EventTokenReq, model: ReadyMeetingViewModel, result: ExtraInfoResult) {
    val response = ServiceManager.apiService().eventToken(req)!!
    if (response.isSuccess()) {
        val resp: EventTokenResp = response.kData!!
        var mobile = ""
        if (StringUtils.isNotEmpty(resp.mobile)) {
            mobile = resp.mobile ?: ""
            //有国际区号时拼接到手机号前，区号缺少"+"则补上
            if (StringUtils.isNotEmpty(resp.countryCode)) {
                // For example, code "86" and mobile "1380000" give "+861380000", and code "+86"
                // gives the same.
                mobile = if (resp.countryCode?.startsWith("+") == true) "${resp.countryCode}$mobile" else "+${resp.countryCode}$mobile"
            }
        }
        model.whiteListResult.postValue(WhiteListResult(true, null, resp.name ?: "", mobile, resp.email ?: "", result))
    } else {
        model.whiteListResult.postValue(WhiteListResult(success = false, code = response.kCode,
                targetLink = response.kData?.targetLink, target = response.kData?.target))
        model.setCancelJoinErrorCallback()
    }
}
