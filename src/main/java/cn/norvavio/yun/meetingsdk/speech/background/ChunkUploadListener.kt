/*
 * Connects the asynchronous IPcmUpload callbacks for one chunk upload to a thread that blocks on a
 * shared CountDownLatch. The caller owns the BooleanRef and the latch. onSuccess stores true and
 * onFail stores false, and each then releases the latch, so the waiting side reads the outcome
 * once await returns.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.offline.IPcmUpload
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ChunkUploadListener(
    private val uploadSuccess: Ref.BooleanRef,
    private val latch: CountDownLatch
) : IPcmUpload {

    override fun onSuccess(id: Long, ps: Long) {
        try {
            LogUtil.d("BackgroundUploadManager", "Chunk upload success - id: $id, partSequence: $ps")
            // The flag is written before countDown, so the latch's happens-before guarantee makes
            // the new value visible to the thread returning from await.
            uploadSuccess.element = true
            latch.countDown()
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in uploadChunkFileSync onSuccess: ${e.message}", e)
            uploadSuccess.element = false
            latch.countDown()
        }
    }

    override fun onFail(code: Int, msg: String) {
        try {
            LogUtil.e("BackgroundUploadManager", "Chunk upload failed - code: $code, msg: $msg")
            uploadSuccess.element = false
            latch.countDown()
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in uploadChunkFileSync onFail: ${e.message}", e)
            uploadSuccess.element = false
            latch.countDown()
        }
    }

    /**
     * This method does not touch the latch, so only onSuccess or onFail can release the waiting
     * thread.
     */
    override fun onFinish() {
        try {
            LogUtil.d("BackgroundUploadManager", "Chunk upload finished")
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in uploadChunkFileSync onFinish: ${e.message}", e)
        }
    }

}
