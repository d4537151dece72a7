/*
 * Handles the reply to ending real-time transcription for a recording that is kept. Both outcomes
 * are only logged.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil

internal class EndRealtimeUploadCallback(private val speechManager: SpeechManager) :
    HttpCallback<String>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d("SpeechManager", "requestEndRealTime onFailed: $errorCode , $errorMsg")
    }

    /**
     * Runs after either outcome, so stored chunks get uploaded even when the end request failed.
     * The queue is cleared before uploadAllChunk is called, and both steps are skipped when record
     * is null.
     */
    override fun onResponseFinish(what: Int) {
        super.onResponseFinish(what)
        LogUtil.d("SpeechManager", "requestEndRealTime onResponseFinish")
        speechManager.closeWss()
        speechManager.record?.clearQueue()
        speechManager.record?.uploadAllChunk()
    }

    override fun onSucceed(what: Int, response: String?) {
        super.onSucceed(what, response)
        LogUtil.d("SpeechManager", "requestEndRealTime onSucceed: $response")
    }

}
