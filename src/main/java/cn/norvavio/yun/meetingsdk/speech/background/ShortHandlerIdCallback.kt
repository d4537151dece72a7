/*
 * Handles the reply to the request that creates a shorthand record for one recording directory,
 * and passes the resulting id to callback. A positive id is stored in MetaInfo and written to dir
 * before callback runs, so a later pass can read it from the meta file. Every other outcome (HTTP
 * failure, null response, an id of zero or below, or an exception) calls callback with 0L, which
 * CreateUploadTaskCallback treats as failure.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsCreateBean
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

class ShortHandlerIdCallback(
    private val meta: MetaInfo,
    private val dir: File,
    private val callback: (Long) -> Unit
) : HttpCallback<ShortHandsCreateBean>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        try {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.d(
                "BackgroundUploadManager", "getShortHandlerId onFailed: $errorCode , $errorMsg"
            )
            callback(0L)
        } catch (e: Exception) {
            LogUtil.e("BackgroundUploadManager", "Error in getShortHandlerId onFailed: ${e.message}", e)
            try {
                callback(0L)
            } catch (ex: Exception) {
                LogUtil.e("BackgroundUploadManager", "Error in getShortHandlerId callback on failed exception: ${ex.message}", ex)
            }
        }
    }

    override fun onSucceed(what: Int, response: ShortHandsCreateBean?) {
        try {
            super.onSucceed(what, response)
            LogUtil.d("BackgroundUploadManager", "getShortHandlerId onSucceed: $response")
            // A missing response or a missing id falls back to 0L, which takes the failure branch
            // below.
            val shorthandId = response?.id ?: 0L
            if (shorthandId > 0) {
                meta.shorthandId = shorthandId
                PcmFileUtil.writeMeta(dir, meta)
                // 只在 callback 中调用后续步骤
                callback(shorthandId)
            } else {
                callback(0L)
            }
        } catch (e: Exception) {
            // If callback itself throws on the success path, it is called again here with 0L.
            LogUtil.e("BackgroundUploadManager", "Error in getShortHandlerId onSucceed: ${e.message}", e)
            try {
                callback(0L)
            } catch (ex: Exception) {
                LogUtil.e("BackgroundUploadManager", "Error in getShortHandlerId callback on succeed exception: ${ex.message}", ex)
            }
        }
    }
}
