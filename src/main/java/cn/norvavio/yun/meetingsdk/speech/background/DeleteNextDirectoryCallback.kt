/*
 * Continues a one-by-one walk over dirs. When delete is true, it removes dir on disk and the
 * manager's metadata for meta's shorthand id and title. It then asks the manager to handle the
 * entry at index + 1 with the same onComplete.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

private const val TAG = "BackgroundUploadManager"

/**
 * 目录删除回调（DeleteNextDirectory）
 */
internal class DeleteNextDirectoryCallback(
    private val dir: File,
    private val manager: BackgroundUploadManager,
    private val meta: MetaInfo,
    private val dirs: List<File>,
    private val index: Int,
    private val onComplete: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(delete: Boolean) {
        try {
            // A false result skips the deletion but still falls through to the next directory, so
            // one refusal does not stop the walk.
            if (delete) {
                PcmFileUtil.deleteDir(dir)
                manager.deleteAllMetaData(meta.shorthandId, meta.title)
            }
            // 继续处理下一个目录
            manager.deleteNextDirectory(dirs, index + 1, onComplete)
        } catch (e: Exception) {
            LogUtil.e(TAG, "deleteNextDirectory | callback exception: ${e.message}", e)
            // 即使发生错误，也继续处理下一个目录
            manager.deleteNextDirectory(dirs, index + 1, onComplete)
        }
    }
}
