/*
 * Serves two steps of the background upload chain. As a (Long) -> Unit it takes step 2's upload
 * index: a negative index reports false. Otherwise, unless the manager is stopped, it starts
 * executeStep3_UploadPcm with a CommitFileCallback that carries the original callback onward. Its
 * extra invoke(Boolean) overload logs step 3's result and passes it to callback.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.File

private const val TAG = "BackgroundUploadManager"

/**
 * 上传 PCM 文件回调（UploadPcm）
 *
 * Built with the manager, dir and shorthand id, it takes step 2's upload index and moves on to
 * step 3; built with the callback alone, it passes step 3's result through.
 */
internal class UploadPcmCallback(
    private val callback: (Boolean) -> Unit
) : (Long) -> Unit {
    /**
     * Set only by the four-argument constructor and read only by invoke(Long).
     */
    private lateinit var manager: BackgroundUploadManager
    private lateinit var dir: File
    private var shorthandId = 0L

    constructor(
        callback: (Boolean) -> Unit,
        manager: BackgroundUploadManager,
        dir: File,
        shorthandId: Long
    ) : this(callback) {
        this.manager = manager
        this.dir = dir
        this.shorthandId = shorthandId
    }

    operator fun invoke(success: Boolean) {
        try {
            LogUtil.d(TAG, "Step3 - UploadPcm: $success")
            callback(success)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep3_UploadPcm callback: ${e.message}", e)
            callback(false)
        }
    }

    override fun invoke(uploadIndex: Long) {
        try {
            // For example, index 0 proceeds to step 3, while -1 ends the chain with
            // callback(false).
            if (uploadIndex < 0) {
                callback(false)
            } else {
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
