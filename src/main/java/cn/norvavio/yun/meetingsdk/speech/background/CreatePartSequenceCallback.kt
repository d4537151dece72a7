/*
 * Handles the HTTP response that supplies a part sequence for an upload task and hands it to
 * offlineResult together with the id given at construction. Failures, a null response, a null
 * part_sequence and exceptions all map to -1, so -1 marks every failure path.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechUploadBean

private const val TAG = "BackgroundUploadManager"

/**
 * 创建上传任务分片序号回调（createPartSequence）
 */
internal class CreatePartSequenceCallback(
    private val offlineResult: (Long, Long) -> Unit,
    private val id: Long
) : HttpCallback<SpeechUploadBean>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.d(TAG, "createUploadTask | onFailed $errorCode , $errorMsg")
            offlineResult(id, -1)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in createPartSequence onFailed: ${e.message}", e)
            // Guarded separately so an exception from offlineResult itself is logged, not
            // rethrown.
            try {
                offlineResult(id, -1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in createPartSequence result callback on failed: ${e2.message}", e2)
            }
        }
    }

    override fun onSucceed(what: Int, response: SpeechUploadBean?) {
        try {
            super.onSucceed(what, response)
            LogUtil.d(TAG, "createUploadTask | onSucceed response = $response")
            // For example, a response with part_sequence 5 gives offlineResult(id, 5), while a
            // null response or a missing field gives offlineResult(id, -1).
            val partSequence = response?.part_sequence ?: -1L
            offlineResult(id, partSequence)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in createPartSequence onSucceed: ${e.message}", e)
            try {
                offlineResult(id, -1)
            } catch (e2: Exception) {
                LogUtil.e(TAG, "Error in createPartSequence result callback on succeed: ${e2.message}", e2)
            }
        }
    }
}
