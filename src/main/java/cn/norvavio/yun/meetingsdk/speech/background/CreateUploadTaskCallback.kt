/*
 * Takes the shorthand id from the first upload step and either reports failure or hands off to the
 * manager's second step. An id of zero or below, or an exception, sends false to callback. A
 * positive id on a manager that is not stopped starts executeStep2_CreateUploadTask with an
 * UploadPcmCallback carrying the same callback, directory and id.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.File

internal class CreateUploadTaskCallback(
    private val callback: (Boolean) -> Unit,
    private val manager: BackgroundUploadManager,
    private val dir: File
) : (Long) -> Unit {
    override fun invoke(shorthandId: Long) {
        try {
            if (shorthandId <= 0) {
                callback(false)
            } else {
                if (manager.isStopped.get()) {
                    LogUtil.e("BackgroundUploadManager", "get short hand id stopped , return")
                    return
                }
                manager.executeStep2_CreateUploadTask(dir, shorthandId, UploadPcmCallback(callback, manager, dir,shorthandId))
            }
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in executeStep1_GetShortHandId callback: ${e.message}", e)
            callback(false)
        }
    }

}
