/*
 * Maps the integer result of the commit step to a Boolean: 0 becomes true and any other value, for
 * example -1, becomes false; an exception while forwarding is logged and reported as false.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 提交文件步骤回调（CommitFile）
 */
internal class CommitStepCallback(
    private val callback: (Boolean) -> Unit
) : (Int) -> Unit {
    override fun invoke(commitResult: Int) {
        try {
            LogUtil.d(TAG, "Step4 - CommitFile: $commitResult")
            val commitSuccess = commitResult == 0
            callback(commitSuccess)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep4_CommitFile callback: ${e.message}", e)
            callback(false)
        }
    }
}
