/*
 * Starts the second step of the agreement check. It takes the latest agreement list from
 * LatestAgreementsResponseCallback, rejects missing or empty results as ERROR, and otherwise sends
 * a GET to the account host asking which of those ids are accepted. The answer is parsed by
 * AcceptedAgreementsResponseCallback and handled by AcceptedAgreementsCallback. Transport failures
 * go to CheckAIProtocolAction.notifyError.
 */
package agreement

import agreement.callback.AcceptedAgreementsResponseCallback
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ai.bean.LatestAgreementResult
import cn.norvavio.yun.meetingsdk.ai.protocol.CheckAIProtocolAction
import cn.norvavio.yun.meetingsdk.ai.protocol.ProtocolActionEnum

class LatestAgreementCallback(
    val activity: FragmentActivity,
    val callback: ProtocolCallback?
) : HttpCallback<Any>() {

    override fun onFailed(requestId: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(requestId, errorCode, errorMsg)
        LogUtil.d(
            "CheckAIProtocolAction",
            "checkAgreementUpdate onFailed errorCode:${errorCode} errorMsg:${errorMsg}"
        )
        CheckAIProtocolAction.notifyError(callback, errorMsg.toString())
    }

    override fun onSucceed(requestId: Int, response: Any?) {
        // The response is typed Any, so it is cast here. A null passes through, but a non-null
        // value of another type throws ClassCastException.
        val result = response as LatestAgreementResult?
        super.onSucceed(requestId, result)
        if (result == null || !result.isSuccess) {
            callback?.onResult(ProtocolActionEnum.ERROR, "get latest agreement failed")
            return
        }

        val list = result.agreements
        if (list.isNullOrEmpty()) {
            LogUtil.d("CheckAIProtocolAction", "handleLatestAgreementResult agreements is null")
            callback?.onResult(ProtocolActionEnum.ERROR, null)
            return
        }

        // The ids are joined without spaces, so ids a, b and c become "a,b,c".
        val ids = list.map { it.id }.joinToString(",")
        // This local name hides the property, so this.callback is needed to pass on the caller's
        // ProtocolCallback.
        val callback = AcceptedAgreementsCallback(activity, list, this.callback)
        val params = mutableMapOf<String, Any>().apply {
            put("agreementids", ids)
        }
        MeetingHttpRequest.Builder()
            .hostTag("account")
            .api("api/user/agreement/accepted")
            .setParams(params)
            .addCallback(AcceptedAgreementsResponseCallback(callback))
            .tag("ProtocolAccountService")
            .setDebugLogEnable(true)
            .get()
            .build()
            .request()
    }

}
