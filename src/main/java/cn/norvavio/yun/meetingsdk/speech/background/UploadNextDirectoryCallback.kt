/*
 * Takes the outcome of one directory's upload and moves the manager's loop forward. When retry is
 * true, it increments retryCount and resets uploadIndex and the progress flags, so the same
 * directory is uploaded again from the start without advancing currentDirIndex. When retry is
 * false, it sets isUploadFail and advances the index. Both paths save the meta and refresh the
 * cache before calling uploadNextDirectory.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

internal class UploadNextDirectoryCallback(
    private val meta: MetaInfo,
    private val currentDir: File,
    private val manager: BackgroundUploadManager
) : (Boolean) -> Unit {

    override fun invoke(retry: Boolean) {
        if (retry) {
            meta.retryCount++
            meta.uploadIndex = 0L
            meta.uploaded = false
            meta.createdUploadTask = false
            meta.isCommit = false
            meta.isImport = false
            meta.isUploadFail = false
            PcmFileUtil.writeMeta(currentDir, meta)
            manager.updateAllMetaData(currentDir)
            manager.uploadNextDirectory()
        } else {
            meta.isUploadFail = true
            PcmFileUtil.writeMeta(currentDir, meta)
            manager.updateAllMetaData(currentDir)
            manager.currentDirIndex++
            manager.uploadNextDirectory()
        }
    }
}
