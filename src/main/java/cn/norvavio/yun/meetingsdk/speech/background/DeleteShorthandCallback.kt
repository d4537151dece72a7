/*
 * Reports the outcome of a delete-shorthand HTTP request as a Boolean: any call to onSucceed gives
 * true, and a transport failure or an exception while handling gives false.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 删除速记回调（DeleteShorthand）
 */
internal class DeleteShorthandCallback(
    private val callback: (Boolean) -> Unit
) : HttpCallback<String>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.e(TAG, "deleteShorthand | onFailed $errorCode $errorMsg")
            callback(false)
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteShorthand | onFailed exception: ${e.message}", e)
            callback(false)
        }
    }

    /**
     * The String body is not inspected; reaching onSucceed alone is taken as success.
     */
    override fun onSucceed(what: Int, response: String?) {
        try {
            super.onSucceed(what, response)
            LogUtil.d(TAG, "deleteShorthand | onSucceed")
            callback(true)
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteShorthand | onSucceed exception: ${e.message}", e)
            callback(false)
        }
    }
}
