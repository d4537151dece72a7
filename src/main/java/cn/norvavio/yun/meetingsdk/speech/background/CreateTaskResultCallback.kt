/*
 * Logs the part sequence returned by step 2 and forwards it unchanged to callback; if forwarding
 * throws, the exception is logged and -1 is sent instead.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 创建上传任务结果回调（CreateUploadTask）
 */
internal class CreateTaskResultCallback(
    private val callback: (Long) -> Unit
) : (Long) -> Unit {
    override fun invoke(partSeq: Long) {
        try {
            LogUtil.d(TAG, "Step2 - CreateUploadTask: $partSeq")
            callback(partSeq)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep2_CreateUploadTask callback: ${e.message}", e)
            callback(-1)
        }
    }
}
