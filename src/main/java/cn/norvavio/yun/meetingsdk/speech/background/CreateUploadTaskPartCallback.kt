/*
 * Forwards the part sequence from a getPartSequence lookup to callback, dropping the id argument;
 * the value is not checked, and -1 is sent only when forwarding throws.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 获取上传任务分片序号回调（createUploadTask）
 */
internal class CreateUploadTaskPartCallback(
    private val callback: (Long) -> Unit
) : (Long, Long) -> Unit {
    override fun invoke(id: Long, partSeq: Long) {
        try {
            LogUtil.d(TAG, "createUploadTask | getPartSequence partSeq = $partSeq")
            callback(partSeq)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in createUploadTask getPartSequence callback: ${e.message}", e)
            callback(-1)
        }
    }
}
