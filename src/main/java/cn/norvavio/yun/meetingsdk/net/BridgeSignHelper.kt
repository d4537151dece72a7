/*
 * Requests signing information for a bridge path from the /api/v3/bridge/sign endpoint and relays
 * the result to an onBridgeSignCallback. fetchBridgeSignInfo builds a GET request carrying the
 * path as a parameter, parses it with the V2 response converter and maps success or failure onto
 * the caller's callback. Every request is tagged with the endpoint string, so onDestroy can cancel
 * all pending sign requests at once. A single instance is reached through the companion, backed by
 * the Holder object.
 */
package cn.norvavio.yun.meetingsdk.net

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.parse.ResponseV2Converter
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.BridgeSignBean

/**
 * bridge接口签名请求帮助类。
 */
class BridgeSignHelper private constructor() {

    companion object {
        const val TAG = "BridgeSignHelper"
        @JvmStatic
        val instance = Holder.instance
    }

    /**
     * The instance is created when Holder is first accessed, which happens as the companion
     * initializes.
     */
    object Holder {
        val instance = BridgeSignHelper()
    }

    private fun cancel() {
        // Must use the same tag as the request builder, or pending requests would not be
        // cancelled.
        MeetingCommonHttpManager.getInstance().cancelTag("/api/v3/bridge/sign")
    }

    private fun requestBridgeSignInfo(path: String, httpCallback: HttpCallback<BridgeSignBean>): MeetingHttpRequest {
        val params = HashMap<String, Any>().apply {
            put("path", path)
        }
        return MeetingHttpRequest.Builder()
            .api("/api/v3/bridge/sign")
            .get()
            .setParams(params)
            .setDebugLogEnable(true)
            .tag("/api/v3/bridge/sign")
            .addResponseConverter(ResponseV2Converter.create())
            .addCallback(httpCallback)
            .build()
            .request()
    }

    fun fetchBridgeSignInfo(path: String, callback: onBridgeSignCallback) {
        LogUtil.d(TAG, "fetchBridgeSignInfo | path=$path")
        requestBridgeSignInfo(path, object : HttpCallback<BridgeSignBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.w(TAG, "fetchBridgeSignInfo#onFailed | code=$errorCode , errorMsg=$errorMsg")
                callback.onBridgeSignFailed(errorCode,errorMsg)
            }

            // The raw response is only logged; the caller is notified from onSucceed.
            override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                super.onSucceedSource(what, httpResponse)
                LogUtil.d(TAG, "fetchBridgeSignInfo#onSucceedSource | $httpResponse")
            }

            override fun onSucceed(what: Int, response: BridgeSignBean?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "fetchBridgeSignInfo#onSucceed | $response")
                // The bean may be null and is passed on unchecked, so the callback must handle
                // null.
                callback.onBridgeSignSuccess(response)
            }

        })
    }

    /**
     * Cancels every in-flight sign request regardless of which caller started it.
     */
    fun onDestroy() {
        cancel()
    }

}
