/*
 * Bridges page JavaScript to the app through two WebView-exposed methods. closeLandingPage logs
 * its argument and runs onBack. finishLandingPage parses its argument's string form into a
 * JoinMeetingInfo with Gson and passes the result to joinMeetingCallback. If the argument is null
 * or parsing throws, no callback runs. Both methods return null to the page.
 */
package com.cydelix.ready.vm

import android.webkit.JavascriptInterface
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.GsonUtils

/**
 * Java Scrpit 拓展接口
 */
class JsApi(
        private val onBack: () -> Unit,
        private val joinMeetingCallback: (JoinMeetingInfo) -> Unit
) {

    companion object {
        private const val TAG = "JsApi"
    }

    /**
     * WebView calls these methods on its bridge thread, so both callbacks run there rather than on
     * the main thread.
     */
    @JavascriptInterface
    fun closeLandingPage(param: Any?): String? {
        LogUtil.i(TAG, "closeLandingPage: param: $param")
        onBack.invoke()
        return null
    }

    @JavascriptInterface
    fun finishLandingPage(param: Any?): String? {
        LogUtil.i(TAG, "finishLandingPage: param: $param")
        var info: JoinMeetingInfo? = null
        val paramJson = param?.toString()
        if (param != null && paramJson != null) {
            try {
                info = GsonUtils.fromJson(paramJson, JoinMeetingInfo::class.java)
            } catch (e: Throwable) {
                LogUtil.w("fromJson", "failed: $e")
            }
        }
        info?.let { joinMeetingCallback.invoke(it) }
        return null
    }

}
