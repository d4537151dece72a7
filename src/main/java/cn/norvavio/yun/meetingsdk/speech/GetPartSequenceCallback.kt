/*
 * Handles the reply to fetching a part sequence for an id fixed at construction, and forwards
 * either the sequence or -1 to offlineResult. Each handler wraps its work in try/catch, so an
 * exception from logging, the toast or offlineResult itself leads to one more attempt to report
 * -1. If that attempt also throws, the error is only logged.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechUploadBean

internal class GetPartSequenceCallback(
    private val offlineResult: (Long, Long) -> Unit,
    private val id: Long
) : HttpCallback<SpeechUploadBean>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.d("SpeechManager", "getPartSequence | onFailed $errorCode , $errorMsg")
            ToastUtil.showCenterToast(errorMsg)
            // If offlineResult throws here, the catch calls it a second time with -1.
            offlineResult(id, -1)
        } catch (e: Exception) {
            LogUtil.e("SpeechManager", "Error in getPartSequence onFailed: ${e.message}", e)
            try {
                offlineResult(id, -1)
            } catch (ex: Exception) {
                LogUtil.e("SpeechManager", "Error in getPartSequence result callback on failed: ${ex.message}", ex)
            }
        }
    }

    override fun onSucceed(what: Int, response: SpeechUploadBean?) {
        try {
            super.onSucceed(what, response)
            LogUtil.d("SpeechManager", "getPartSequence | onSucceed response = $response")
            // A null response or a missing part_sequence gives -1, the same value failure reports.
            val part = response?.part_sequence ?: -1
            // If offlineResult throws after receiving a real part, the catch sends -1 for the same
            // id, so the receiver can see both values.
            offlineResult(id, part)
        } catch (e: Exception) {
            LogUtil.e("SpeechManager", "Error in getPartSequence onSucceed: ${e.message}", e)
            try {
                offlineResult(id, -1)
            } catch (ex: Exception) {
                LogUtil.e("SpeechManager", "Error in getPartSequence result callback on succeed: ${ex.message}", ex)
            }
        }
    }

}
