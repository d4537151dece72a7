/*
 * Turns an event-token response into a WhiteListResult posted on the view model. On success it
 * carries the name, phone and email together with the extra-info result. On failure it posts a
 * bare failed result, shows the white-list failure tip, and reports the response code and message
 * with the pcode through onJoinMeetingCallBack.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.bean.WhiteListResult
import com.cydelix.data.EventTokenResp
import com.cydelix.extension.getString
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.tangmeeting.AppResources

internal fun handleEventTokenResponse(response: KResponse<EventTokenResp>, model: ReadyMeetingViewModel, result: ExtraInfoResult, pcode: String) {
    if (response.isSuccess()) {
        val resp = response.kData!!
        val name = resp.name ?: ""
        // "+" is always put before the country code; for example, code "86" and mobile "1380000"
        // give "+861380000".
        val phone = if (!resp.mobile.isNullOrBlank()) {
            "+${resp.countryCode}${resp.mobile}"
        } else {
            ""
        }
        val email = resp.email ?: ""
        model.whiteListResult.postValue(WhiteListResult(true, null, name, phone, email, result))
    } else {
        model.whiteListResult.postValue(WhiteListResult(false))
        model.showToast(model.getString(AppResources.string.gnet_white_list_fail_tip))
        model.onJoinMeetingCallBack(response.kCode, response.kMessage, MeetingCallBackData(pcode))
    }
}
