/*
 * Handles the reply to creating an upload task by passing a part sequence, together with the
 * manager's shortHandId, to the offlineResult lambda. On failure it reports -1 and shows the error
 * message as a toast.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechUploadBean

internal class CreatePartSequenceCallback(
    private val offlineResult: (Long, Long) -> Unit,
    private val speechManager: SpeechManager
) : HttpCallback<SpeechUploadBean>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d("SpeechManager", "createUploadTask | onFailed $errorCode , $errorMsg")
        // The id is shortHandId as read when the reply arrives, not an id captured when the
        // request was sent.
        offlineResult(speechManager.shortHandId, -1)
        ToastUtil.showCenterToast(errorMsg)
    }

    override fun onSucceed(what: Int, response: SpeechUploadBean?) {
        super.onSucceed(what, response)
        LogUtil.d("SpeechManager", "createUploadTask | onSucceed response = $response")
        // A null response or a missing part_sequence gives -1, the same value failure reports.
        val partSequence = response?.part_sequence ?: -1
        offlineResult(speechManager.shortHandId, partSequence)
    }

}
