/*
 * Receives an id and part sequence after an upload task is created. A sequence of 0 or more sets
 * meta.createdUploadTask, persists the meta in dir, then forwards the sequence. A negative one, or
 * any exception, forwards -1 without changing the meta.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

private const val TAG = "BackgroundUploadManager"

/**
 * 创建上传任务回调（createUploadTask）
 */
internal class CreateUploadTaskCreatePartCallback(
    private val meta: MetaInfo,
    private val dir: File,
    private val callback: (Long) -> Unit
) : (Long, Long) -> Unit {
    override fun invoke(id: Long, partSeq: Long) {
        try {
            LogUtil.d(TAG, "createUploadTask | createPartSequence partSeq = $partSeq")
            // Zero counts as a valid sequence here, so partSeq 0 is persisted and forwarded as 0.
            if (partSeq >= 0) {
                meta.createdUploadTask = true
                PcmFileUtil.writeMeta(dir, meta)
                callback(partSeq)
            } else {
                callback(-1)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in createUploadTask createPartSequence callback: ${e.message}", e)
            callback(-1)
        }
    }
}
