package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.File

internal class UploadPcmCallback(
    private val callback: (Boolean) -> Unit,
    private val manager: BackgroundUploadManager,
    private val dir: File,
    private val shorthandId: Long
) : (Long) -> Unit {
    override fun invoke(uploadIndex: Long) {
        try {
            // Zero is a valid upload index here. Only a negative value means creating the upload
            // task failed.
            if (uploadIndex < 0) {
                callback(false)
            } else {
                // A stop ends the chain silently, and callback gets no result.
                if (manager.isStopped.get()) {
                    LogUtil.e("BackgroundUploadManager", "create upload task stopped , return")
                    return
                }
                manager.executeStep3_UploadPcm(
                    dir,
                    shorthandId,
                    uploadIndex,
                    CommitFileCallback(callback, manager, dir, shorthandId)
                )
            }
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in executeStep2_CreateUploadTask callback: ${e.message}", e)
            callback(false)
        }
    }

}
