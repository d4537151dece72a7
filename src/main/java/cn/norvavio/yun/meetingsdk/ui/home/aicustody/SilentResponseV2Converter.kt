/*
 * Converts JSON responses that carry a code and msg. A code of 0 is passed on to the base success
 * handler, and any other code goes straight to the callback as a failure.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meeting.common.net.http.parse.BaseResponseConverter
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.JsonUtils

class SilentResponseV2Converter private constructor() : BaseResponseConverter() {

    override fun responseBodyConverter(
        what: Int,
        httpResponse: HttpResponse
    ) {
        // Without a callback, nothing is reported and the response is dropped.
        val callback = this.callback ?: return
        val content = httpResponse.content
        // A null or empty body is reported as a failure, as the base class does for empty data.
        if (content.isNullOrEmpty()) {
            callback.onFailed(what, -1001, "response or data is null")
            callback.onResponseFinish(what)
            return
        }

        val code = JsonUtils.getInt(content, "code", 0)
        val msg = JsonUtils.getString(content, "msg")
        if (code == 0) {
            onHandleHttpSucceed(what, httpResponse)
        } else {
            // Here too, onResponseFinish follows the failure, just as on the empty-body path.
            callback.onFailed(what, code, msg)
            callback.onResponseFinish(what)
        }
    }

    companion object {
        @JvmStatic
        fun create(): BaseResponseConverter = SilentResponseV2Converter()
    }
}
