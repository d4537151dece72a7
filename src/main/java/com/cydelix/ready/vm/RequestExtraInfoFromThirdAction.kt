/*
 * Sets up a RequestActuator for the third-party extra info request. It calls fetchExtraInfoByThird
 * and sends success to handleExtraInfo, while failure and exception post a failed result and
 * cancel the join.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq

class RequestExtraInfoFromThirdAction(
    private val req: ExtraInfoThirdReq,
    private val model: ReadyMeetingViewModel,
    private val isLogin: Boolean,
    private val thirdConfId: String?
) : (RequestActuator<ExtraInfoResp>) -> Unit {
    override fun invoke(launch: RequestActuator<ExtraInfoResp>) {
        launch.request { model.fetchExtraInfoByThird(req) }
        launch.onSuccessRsp(ExtraInfoThirdSuccessCallback(model, isLogin, thirdConfId))
        launch.onFailure(ExtraInfoThirdFailureCallback(model))
        launch.onException(ExtraInfoThirdExceptionCallback(model))
    }
}
