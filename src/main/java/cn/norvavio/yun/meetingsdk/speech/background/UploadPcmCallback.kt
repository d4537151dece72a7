package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 上传 PCM 文件回调（UploadPcm）
 */
internal class UploadPcmCallback(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    /**
     * Passes the upload result through. If logging or the callback throws, false is sent instead.
     */
    override fun invoke(success: Boolean) {
        try {
            LogUtil.d(TAG, "Step3 - UploadPcm: $success")
            callback(success)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep3_UploadPcm callback: ${e.message}", e)
            callback(false)
        }
    }
}
