/*
 * Video annotation payload carried in a CommentExt envelope, with a check that its stream id is
 * present in the SDK's current video stream list.
 */
package com.cydelix.modules.assist.protocol

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.manager.TangService
import com.tang.meetingsdk.bean.StreamInfo

data class VideoAnnotation(
    val mode: String,
    val streamId: Long,
    val userId: Long
) : IComment {

    /**
     * 流是否创建
     */
    fun isRealExist(): Boolean {
        return try {
            TangService.getInstance().videoManager.videoStreamList.forEach { stream: StreamInfo ->
                if (stream.streamId == streamId) {
                    LogUtil.i("Assist_VideoAnnotation", "isRealExist ---> $streamId: true")
                    // Because forEach is inline, this returns from isRealExist itself on the first
                    // match.
                    return true
                }
            }
            LogUtil.i("Assist_VideoAnnotation", "isRealExist ---> $streamId: false")
            false
        } catch (e: Throwable) {
            // Any exception while reading the stream list counts as not existing.
            e.printStackTrace()
            LogUtil.i("Assist_VideoAnnotation", "isRealExist ---> $streamId: false")
            false
        }
    }

}
