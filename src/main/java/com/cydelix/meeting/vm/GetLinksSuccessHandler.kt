/*
 * Success callback for the link lookup. When the code is 0, it copies the returned btplRole into
 * ConfigService; any other code is only logged.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.GetLinkResp
import com.cydelix.service.ConfigService

internal object GetLinksSuccessHandler : (KResponse<GetLinkResp>) -> Unit {

    override fun invoke(resp: KResponse<GetLinkResp>) {
        if (resp.kCode == 0) {
            resp.kData?.let {
                // Null data or a null role leaves the stored ConfigService value unchanged rather
                // than clearing it.
                it.btplRole?.let { btplRole -> ConfigService.btplRole = btplRole }
            }
        } else {
            LogUtil.e("MeetingViewModel", "getLinks onFailure code=${resp.kCode}  msg=${resp.kMessage}")
        }
    }
}
