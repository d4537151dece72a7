/*
 * Handles the reply to a title update. Failure is logged and shown as a toast, and success copies
 * the manager's title into the record.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil

internal class TitleChangeCallback(private val speechManager: SpeechManager) :
    HttpCallback<String>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d("SpeechManager", "updateTitle onFailed: $errorCode , $errorMsg")
        ToastUtil.showCenterToast(errorMsg)
    }

    override fun onSucceed(what: Int, response: String?) {
        super.onSucceed(what, response)
        LogUtil.d("SpeechManager", "updateTitle onSucceed: $response")
        // Copies speechManager.title as read when the reply arrives, not the value sent. Nothing
        // is copied when record is null or the update failed.
        speechManager.record?.updateTitle(speechManager.title)
    }

}
