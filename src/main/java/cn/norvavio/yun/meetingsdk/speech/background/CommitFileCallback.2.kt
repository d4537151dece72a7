package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.File

internal class CommitFileCallback(
    private val callback: (Boolean) -> Unit,
    private val manager: BackgroundUploadManager,
    private val dir: File,
    private val shorthandId: Long
) : (Boolean) -> Unit {

    /**
     * This receives the step 3 result and moves on to step 4 with the same dir and shorthand id.
     */
    override fun invoke(success: Boolean) {
        try {
            if (!success) {
                callback(false)
            } else {
                // A stop drops the chain here without reporting through callback.
                if (manager.isStopped.get()) {
                    LogUtil.e("BackgroundUploadManager", "upload pcm stopped , return")
                    return
                }
                manager.executeStep4_CommitFile(dir, shorthandId, CommitFileDoneCallback(callback, manager, dir, shorthandId))
            }
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in executeStep3_UploadPcm callback: ${e.message}", e)
            callback(false)
        }
    }
}
