/*
 * Handles the outcome of sending the user's acceptance from the update dialog. On a successful
 * response it closes the dialog, records agreement and reports AGREE. On failure it reports ERROR
 * and shows the message as a toast. Its input comes from AgreeAgreementsResponseCallback.
 */
package agreement

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.ai.bean.CommonResponse
import cn.norvavio.yun.meetingsdk.ai.protocol.AIAgreementUpdateDialogFragment
import cn.norvavio.yun.meetingsdk.ai.protocol.CheckAIProtocolAction
import cn.norvavio.yun.meetingsdk.ai.protocol.ProtocolActionEnum

class AgreeAgreementsCallback(
    val dialog: AIAgreementUpdateDialogFragment, val callback: ProtocolCallback?
) : HttpCallback<CommonResponse>() {
    override fun onSucceed(requestId: Int, response: CommonResponse?) {
        super.onSucceed(requestId, response)
        LogUtil.d(
            "CheckAIProtocolAction", "agreeAgreements onSucceed response:${response}"
        )
        // When the response is null or isSuccess is not true, nothing further happens: the dialog
        // stays open and the callback is not called.
        if (response?.isSuccess == true) {
            LogUtil.d("CheckAIProtocolAction", "agreeAgreements onSucceed all agreement is agree")
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host
            // has saved its state.
            dialog.dismissAllowingStateLoss()
            CheckAIProtocolAction.markAgreed()
            callback?.onResult(ProtocolActionEnum.AGREE, null)
        }
    }

    override fun onFailed(requestId: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(requestId, errorCode, errorMsg)
        LogUtil.d(
            "CheckAIProtocolAction",
            "agreeAgreements onFailed errorCode:${errorCode} errorMsg:${errorMsg}"
        )
        // Unlike the other callbacks, this passes errorMsg straight to the callback and keeps a
        // null as null.
        callback?.onResult(ProtocolActionEnum.ERROR, errorMsg)
        ToastUtil.showCenterToast(errorMsg)
    }
}
