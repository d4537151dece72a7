/*
 * Works out which of the fetched agreements the server has not yet recorded as accepted, then
 * either finishes the check or asks the user about the rest. It receives parsed data from
 * AcceptedAgreementsResponseCallback, which LatestAgreementCallback creates when it sends the
 * request.
 */
package agreement

import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.GsonUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ai.bean.Agreement
import cn.norvavio.yun.meetingsdk.ai.bean.AgreementAcceptedData
import cn.norvavio.yun.meetingsdk.ai.protocol.AIAgreementUtil
import cn.norvavio.yun.meetingsdk.ai.protocol.CheckAIProtocolAction
import cn.norvavio.yun.meetingsdk.ai.protocol.ProtocolActionEnum

class AcceptedAgreementsCallback(
    val activity: FragmentActivity, val agreements: List<Agreement>, val callback: ProtocolCallback?
) : HttpCallback<AgreementAcceptedData>() {
    override fun onSucceed(requestId: Int, data: AgreementAcceptedData?) {
        super.onSucceed(requestId, data)
        val resultList = mutableListOf<Agreement>()
        for (agreement in agreements) {
            // A null response or a null accepted_ids list counts every agreement as unaccepted.
            // For example, ids a, b and c with accepted_ids holding a and c leave only b.
            if (data == null ||
                data.accepted_ids == null || !data.accepted_ids!!.contains(agreement.id)
            ) {
                resultList.add(agreement)
            }
        }

        // An empty result means every agreement was already accepted, so no dialog is needed.
        if (resultList.isEmpty()) {
            LogUtil.d("CheckAIProtocolAction", "handleLatestAgreementResult all agreement is agree")
            CheckAIProtocolAction.markAgreed()
            callback?.onResult(ProtocolActionEnum.AGREE, null)
        } else {
            LogUtil.d("CheckAIProtocolAction", "cloud server ai agreement：${GsonUtils.toJson(resultList)}")
            val list = AIAgreementUtil.createAgreementList(resultList)
            CheckAIProtocolAction.showAgreementDialog(activity, list, callback)
        }
    }

    override fun onFailed(requestId: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(requestId, errorCode, errorMsg)
        LogUtil.d(
            "CheckAIProtocolAction",
            "getAcceptedAgreements onFailed errorCode:${errorCode} errorMsg:${errorMsg}"
        )
        // toString() on a null errorMsg passes the text "null" rather than null.
        CheckAIProtocolAction.notifyError(callback, errorMsg.toString())
    }
}
