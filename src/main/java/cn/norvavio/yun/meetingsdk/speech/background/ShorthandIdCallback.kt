/*
 * Logs the shorthand id obtained in step 1 and forwards it to callback unchanged; if forwarding
 * throws, the exception is logged and 0 is sent instead.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meetingbase.util.LogUtil

private const val TAG = "BackgroundUploadManager"

/**
 * 获取速记ID回调（GetShorthandId）
 */
internal class ShorthandIdCallback(
    private val callback: (Long) -> Unit
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        try {
            LogUtil.d(TAG, "Step1 - GetShortHandId: $id")
            callback(id)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in executeStep1_GetShortHandId callback: ${e.message}", e)
            callback(0)
        }
    }
}
