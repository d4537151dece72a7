/*
 * Passes a successful third-party extra info response to handleExtraInfo, together with the login
 * flag and third-party conference id captured when the callback was built.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ExtraInfoResp

class ExtraInfoThirdSuccessCallback(
    private val model: ReadyMeetingViewModel,
    private val isLogin: Boolean,
    private val thirdConfId: String?
) : (KResponse<ExtraInfoResp>) -> Unit {
    override fun invoke(it: KResponse<ExtraInfoResp>) {
        model.handleExtraInfo(isLogin, it, thirdConfId)
    }
}
