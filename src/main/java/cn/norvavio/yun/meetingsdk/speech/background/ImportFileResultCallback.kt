/*
 * Passes step 5's Boolean straight to the wrapped callback, and if that call throws, logs it and
 * calls the callback with false.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 导入文件结果回调（ImportFile）
 */
internal class ImportFileResultCallback(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        try {
            callback(success)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep5_ImportFile callback: ${e.message}", e)
            callback(false)
        }
    }
}
