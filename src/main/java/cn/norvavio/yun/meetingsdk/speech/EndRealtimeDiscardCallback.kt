/*
 * Handles the reply to ending real-time transcription for a recording that is being discarded.
 * Success and failure are only logged, and all teardown happens in onResponseFinish.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil

internal class EndRealtimeDiscardCallback(
    private val speechManager: SpeechManager
) : HttpCallback<String>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d("SpeechManager", "requestEndRealTime onFailed: $errorCode , $errorMsg")
    }

    /**
     * Runs after either outcome, so the socket is closed, the record's queue is cleared and the
     * delete is requested even if ending failed.
     */
    override fun onResponseFinish(what: Int) {
        super.onResponseFinish(what)
        LogUtil.d("SpeechManager", "requestEndRealTime onResponseFinish")
        speechManager.closeWss()
        speechManager.record?.clearQueue()
        speechManager.requestDelete()
    }

    override fun onSucceed(what: Int, response: String?) {
        super.onSucceed(what, response)
        LogUtil.d("SpeechManager", "requestEndRealTime onSucceed: $response")
    }

}
