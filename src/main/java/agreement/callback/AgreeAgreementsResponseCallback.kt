/*
 * Parses the body of the acceptance request and forwards the result to an AgreeAgreementsCallback.
 * Transport errors pass through unchanged. An empty body, a JSON exception, or a response that is
 * not successful each become onFailed with code -1, which makes the listener report ERROR and show
 * a toast. Only a CommonResponse with isSuccess true reaches onSucceed.
 */
package agreement.callback

import agreement.AgreeAgreementsCallback
import android.text.TextUtils
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.GsonUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ai.bean.CommonResponse

class AgreeAgreementsResponseCallback(
    val listener: AgreeAgreementsCallback
): HttpCallback<Any>() {
    override fun onFailed(requestId: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(requestId, errorCode, errorMsg)
        listener.onFailed(requestId, errorCode, errorMsg)
    }

    override fun onSucceedSource(requestId: Int, httpResponse: HttpResponse) {
        super.onSucceedSource(requestId, httpResponse)
        LogUtil.d("ProtocolAccountService", "agreeAgreements response: ${httpResponse.content}")
        if (TextUtils.isEmpty(httpResponse.content)) {
            listener.onFailed(requestId, -1, "response content is empty")
            return
        }
        try {
            val response = GsonUtils.fromJson(httpResponse.content, CommonResponse::class.java)
            // A null parse result or isSuccess false skips this branch and ends at the generic
            // failure below.
            if (response?.isSuccess == true) {
                listener.onSucceed(requestId, response)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFailed(requestId, -1, "parse json error : ${e.message}")
            return
        }

        listener.onFailed(requestId, -1, "parse json error")
    }
}
