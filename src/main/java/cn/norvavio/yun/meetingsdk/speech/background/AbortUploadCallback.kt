/*
 * Turns the HTTP response of an abortUpload request into a single Boolean for the caller. The
 * result is true only when the response is non-null and its code is 0. It is false for a transport
 * failure, a non-zero code or any exception while handling. Every path ends in a call to the
 * callback, and id is used only in log lines.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.bean.CommonResult
import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 取消上传回调（abortUpload）
 */
internal class AbortUploadCallback(
    private val id: Long,
    private val callback: (Boolean) -> Unit
) : HttpCallback<CommonResult<Any>>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.d(TAG, "abortUpload | onFailed $errorCode , $errorMsg")
            callback(false)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in abortUpload onFailed: ${e.message}", e)
            // Retried inside its own try so that an exception thrown by the callback itself is
            // logged rather than escaping into the HTTP layer.
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in abortUpload result callback on failed: ${e2.message}", e2)
            }
        }
    }

    override fun onSucceed(what: Int, response: CommonResult<Any>?) {
        try {
            super.onSucceed(what, response)
            val result = response?.code == 0
            if (result) {
                LogUtil.d(TAG, "abortUpload id = $id succeed")
                callback(true)
            } else {
                LogUtil.d(TAG, "abortUpload id = $id fail")
                callback(false)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in abortUpload onSucceed: ${e.message}", e)
            try {
                callback(false)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in abortUpload result callback on succeed: ${e2.message}", e2)
            }
        }
    }
}
