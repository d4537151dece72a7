/*
 * Bridges step 4 to step 5 of the upload chain: a failed commit reports false to callback at once.
 * A successful one starts executeStep5_ImportFile for the same dir and shorthand id, wrapping
 * callback in an ImportFileResultCallback.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.File

private const val TAG = "BackgroundUploadManager"

/**
 * 导入文件开始回调（ImportFile）
 */
internal class ImportStartCallback(
    private val callback: (Boolean) -> Unit,
    private val manager: BackgroundUploadManager,
    private val dir: File,
    private val shorthandId: Long
) : (Boolean) -> Unit {
    override fun invoke(committed: Boolean) {
        try {
            // 提交成功后继续执行导入步骤
            if (!committed) {
                callback(false)
            } else {
                // Checked after the commit, so a stop requested meanwhile prevents the import and
                // callback is not called.
                if (manager.isStopped.get()) {
                    LogUtil.e(TAG, "commit file stopped , return")
                    return
                }
                manager.executeStep5_ImportFile(dir, shorthandId, ImportFileResultCallback(callback))
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep4_CommitFile callback: ${e.message}", e)
            callback(false)
        }
    }
}
