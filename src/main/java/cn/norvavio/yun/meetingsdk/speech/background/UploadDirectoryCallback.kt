/*
 * Handles the result of uploading one recording directory and moves the sequential upload chain
 * forward through the shared BackgroundUploadManager. On success it refreshes the metadata,
 * advances currentDirIndex, may delete the local recordings, and starts the next directory. On
 * failure it reads the directory's meta and either stops, retries once through abortUpload, or
 * marks the directory failed and skips it. Each path advances the shared currentDirIndex at most
 * once before it calls uploadNextDirectory.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

/**
 * 上传目录的回调处理类
 */
internal class UploadDirectoryCallback(
    private val currentDir: File,
    private val uploadManager: BackgroundUploadManager
) : (Boolean) -> Unit {

    /**
     * Each outcome either moves on to the next directory or stops the chain; a retry hands the
     * directory to UploadNextDirectoryCallback.
     */
    override fun invoke(uploadSuccess: Boolean) {
        // Records whether this call has already advanced currentDirIndex, so the catch block does
        // not skip a second directory when the exception comes after the increment.
        var indexAdvanced = false
        try {
            if (uploadSuccess) {
                LogUtil.d(TAG, "Directory ${currentDir.name} uploaded successfully")
                uploadManager.updateAllMetaData(currentDir)
                uploadManager.currentDirIndex++
                indexAdvanced = true
                val autoDelete = MeetingSDKApp.getInstance().getRecordAutoDelete()
                LogUtil.d(TAG, "autoDeleteType = $autoDelete")
                // Any positive setting deletes the files. Zero or a negative value keeps them.
                if (autoDelete > 0) {
                    // 上传成功后删除目录录音文件, 0 不自动删除
                    LogUtil.d(TAG, "Auto deleting directory: ${currentDir.name}")
                    PcmFileUtil.deleteDir(currentDir)
                }
                uploadManager.uploadNextDirectory()
            } else {
                val meta = PcmFileUtil.readMeta(currentDir)
                if (meta == null) {
                    LogUtil.e(TAG, "uploadDirectory | meta is null return")
                    // Without meta, the method returns without advancing the index or calling
                    // uploadNextDirectory, so the chain stops here.
                    return
                }
                if (uploadManager.isStopped.get()) {
                    LogUtil.d(TAG, "Stop to upload directory: ${currentDir.name} isStopped , return")
                    meta.isUploadFail = true
                    PcmFileUtil.writeMeta(currentDir, meta)
                    uploadManager.updateAllMetaData(currentDir)
                    return
                }
                LogUtil.e(TAG, "Failed to upload directory: ${currentDir.name} " +
                        " meta = $meta")
                // 如果retryCount < 1，且shorthandId > 0才进行重试（一次重试机会）
                if (meta.retryCount < 1 && meta.shorthandId > 0) {
                    LogUtil.d(TAG, "start retry upload")
                    uploadManager.abortUpload(meta.shorthandId, UploadNextDirectoryCallback(meta, currentDir, uploadManager))
                } else {
                    // 不再重试,标记失败并跳过当前目录进行下一个目录
                    LogUtil.e(TAG, "Jump this file")
                    // Saving retryCount as 0 means a later pass over this directory meets the
                    // retry condition again.
                    meta.retryCount = 0L
                    meta.isUploadFail = true
                    PcmFileUtil.writeMeta(currentDir, meta)
                    uploadManager.updateAllMetaData(currentDir)
                    uploadManager.currentDirIndex++
                    indexAdvanced = true
                    uploadManager.uploadNextDirectory()
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in uploadNextDirectory callback: ${e.message}", e)
            // If the index was already advanced before the failure, it is not advanced a second
            // time, and the chain still continues.
            if (!indexAdvanced) {
                uploadManager.currentDirIndex++
            }
            uploadManager.uploadNextDirectory()
        }
    }

    companion object {
        private const val TAG = "BackgroundUploadManager"
    }
}
