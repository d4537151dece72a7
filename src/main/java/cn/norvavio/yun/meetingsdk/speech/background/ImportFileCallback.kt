/*
 * Handles the HTTP result of the import request for one recording directory and reports a status
 * code through submit. The code is 0 once the import succeeded and was recorded, and -1 otherwise.
 * On success, MetaInfo is marked isImport and written to dir before submit runs, so later reads of
 * the meta file show the import as done. An exception in either handler also ends in submit(-1),
 * inside its own try, so a throwing submit is only logged.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechImportBean
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

class ImportFileCallback(
    private val meta: MetaInfo,
    private val dir: File,
    private val submit: (Int) -> Unit
) : HttpCallback<SpeechImportBean>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.d("BackgroundUploadManager", "importFile | onFailed $errorCode , $errorMsg")
            submit(-1)
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in importFile onFailed: ${e.message}", e)
            try {
                submit(-1)
            } catch (ex: Exception) {
                LogUtil.e("BackgroundUploadManager", "Error in importFile submit on failed exception: ${ex.message}", ex)
            }
        }
    }

    override fun onSucceed(what: Int, response: SpeechImportBean?) {
        try {
            super.onSucceed(what, response)
            LogUtil.d("BackgroundUploadManager", "importFile | onSucceed response = $response")
            meta.isImport = true
            // If writing the meta throws, the catch block sends -1 instead of 0, even though the
            // server reply was a success.
            PcmFileUtil.writeMeta(dir, meta)
            submit.invoke(0)
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in importFile onSucceed: ${e.message}", e)
            try {
                submit(-1)
            } catch (ex: Exception) {
                LogUtil.e("BackgroundUploadManager", "Error in importFile submit on exception: ${ex.message}", ex)
            }
        }
    }
}
