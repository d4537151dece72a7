/*
 * Converts the integer import result into a Boolean for callback, where 0 is true and every other
 * code is false; an exception while forwarding is logged and reported as false.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 导入文件步骤回调（ImportFile）
 */
internal class ImportStepCallback(
    private val callback: (Boolean) -> Unit
) : (Int) -> Unit {
    override fun invoke(importResult: Int) {
        try {
            LogUtil.d(TAG, "Step5 - ImportFile: $importResult")
            val importSuccess = importResult == 0
            callback(importSuccess)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep5_ImportFile callback: ${e.message}", e)
            callback(false)
        }
    }
}
