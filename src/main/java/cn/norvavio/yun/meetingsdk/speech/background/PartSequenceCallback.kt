/*
 * Turns the HTTP reply to a part-sequence query into one call of offlineResult(id, partSequence),
 * where id is the value given at construction. A failed request, a null response, a null
 * part_sequence or an exception all produce -1L, so the receiver only has to check for that one
 * value. A successful reply passes part_sequence through unchanged.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechUploadBean

class PartSequenceCallback(
    private val offlineResult: (Long, Long) -> Unit,
    private val id: Long
) : HttpCallback<SpeechUploadBean>() {

    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.d(
                "BackgroundUploadManager", "getPartSequence | onFailed $errorCode , $errorMsg"
            )
            offlineResult(id, -1L)
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in getPartSequence onFailed: ${e.message}", e)
            try {
                offlineResult(id, -1L)
            } catch (ex: Exception) {
                LogUtil.e("BackgroundUploadManager", "Error in getPartSequence result callback on failed: ${ex.message}", ex)
            }
        }
    }

    override fun onSucceed(what: Int, response: SpeechUploadBean?) {
        try {
            super.onSucceed(what, response)
            LogUtil.d(
                "BackgroundUploadManager", "getPartSequence | onSucceed response = $response"
            )
            // For example, part_sequence 7 calls offlineResult(id, 7), while a null response or a
            // null field calls offlineResult(id, -1).
            val partSequence = response?.part_sequence ?: -1L
            offlineResult(id, partSequence)
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in getPartSequence onSucceed: ${e.message}", e)
            // The exception caught here may come from offlineResult itself, in which case
            // offlineResult is called a second time with -1L.
            try {
                offlineResult(id, -1L)
            } catch (ex: Exception) {
                LogUtil.e("BackgroundUploadManager", "Error in getPartSequence result callback on succeed: ${ex.message}", ex)
            }
        }
    }
}
