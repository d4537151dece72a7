/*
 * Fetches extra info for a third-party conference through getExtraInfoByThird and hands the
 * response to handleExtraInfo, passing thirdConfId as the code argument.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.service.ServiceManager

/**
 * 第三方额外信息获取block
 *
 */
class ThirdExtraInfoRequestBlock(
    private val req: ExtraInfoThirdReq,
    private val model: ReadyFromInviteViewModel,
    private val isLogin: Boolean,
    private val thirdConfId: String
) : (RequestActuator<ExtraInfoResp>) -> Unit {

    override fun invoke(request: RequestActuator<ExtraInfoResp>) {
        request.request {
            ServiceManager.apiService().getExtraInfoByThird(req)!!
        }

        request.onSuccessRsp { resp ->
            model.handleExtraInfo(isLogin, resp, thirdConfId)
        }

        // On exception a false ExtraInfoResult is posted, the exception message is shown as a
        // toast and setCancelJoinErrorCallback is called; unlike ExtraInfoRequestBlock, no join
        // callback with a code is made.
        request.onException { e ->
            model.extraInfoResult.postValue(
                ExtraInfoResult(
                    false, null, false
                )
            )
            model.showToast(e?.message.toString())
            model.setCancelJoinErrorCallback()
        }
    }

}
