/*
 * Logs the annotation state and, when the video service holds a comment whose group ID is above
 * zero, reopens the video comment with that group and provider, passing zero for the remaining
 * arguments.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil

/**
 * 辅助端销毁后检查视频批注，存在分组时重新加入房间
 */
internal fun VideoAnnotationService.onAssistDestroyedCheck() {
    LogUtil.i(VideoAnnotationService.TAG, "getVideoComment---> hasComment: ${hasComment()}, getVideoAnnotation: ${getVideoAnnotation()}")
    val videoComment = videoService.videoComment
    if (videoComment != null) {
        LogUtil.i(VideoAnnotationService.TAG, "getVideoComment---> $videoComment")
        // A null comment or a group ID of zero or less leaves everything unchanged.
        if (videoComment.GroupID() > 0) {
            LogUtil.e(VideoAnnotationService.TAG, "onAssistDestoryed ---> 重新加入房间")
            onVideoCommentOpened(0, videoComment.GroupID(), videoComment.ProviderID(), 0, 0)
        }
    }
}
