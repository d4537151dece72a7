/*
 * Starts a background upload pass. It reloads the manager's list of recording metadata, chooses
 * the directories to upload, and then enters the per-directory loop. The directories come from
 * uploadFiles when that list is non-empty, and otherwise from a storage scan. If there is nothing
 * to upload, or any exception occurs, isRunning is set to false and the method returns. Otherwise
 * currentDirIndex is reset to 0 and uploadNextDirectory carries the pass forward.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import android.content.Context
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

internal class StartUploadAction(
    private val manager: BackgroundUploadManager,
    private val context: Context,
    private val uploadFiles: MutableList<File>?
) : () -> Unit {

    override fun invoke() {
        try {
            // 先获取所有已完成的pcm文件
            manager.allRecordMeta.clear()
            val allRecordFiles =
                PcmFileUtil.getAllRecordFiles(context)
            allRecordFiles?.let {
                if (it.isNotEmpty()) {
                    manager.allRecordMeta.addAll(it)
                }
            }
            LogUtil.d( "BackgroundUploadManager", "start: allRecord size = ${manager.allRecordMeta.size}")

            if (!uploadFiles.isNullOrEmpty()) {
                // 使用提供的文件列表
                LogUtil.d("BackgroundUploadManager", "start: use provided uploadFiles")
                // 清空之前的目录列表，使用提供的文件列表
                manager.pendingDirs.clear()
                // The caller's files are added to the manager's existing list rather than
                // assigned, so later changes to pendingDirs do not change uploadFiles.
                manager.pendingDirs.addAll(uploadFiles)
            } else {
                // 获取所有待上传的目录
                LogUtil.d("BackgroundUploadManager", "start: scan pending upload dirs from storage")
                manager.pendingDirs = PcmFileUtil.getPendingUploadDirs(context) ?: ArrayList()
            }
            
            LogUtil.d("BackgroundUploadManager", "start:Found ${manager.pendingDirs.size} pending upload directories")

            if (manager.pendingDirs.isEmpty()) {
                LogUtil.d("BackgroundUploadManager", "start:No pending upload directories found")
                manager.isRunning.set(false)
                return
            }
            manager.currentDirIndex = 0
            manager.uploadNextDirectory()
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in background upload after delete: ${e.message}", e)
            manager.isRunning.set(false)
        }
    }

}
