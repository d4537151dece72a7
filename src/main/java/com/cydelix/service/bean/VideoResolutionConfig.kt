/*
 * Pairs box and normal stream sizes, defaulting to 1280x720 and 640x320.
 */
package com.cydelix.service.bean

data class VideoResolutionConfig(

    /**
     * box 视频流配置
     */
    val box: VideoResolution = VideoResolution(1280, 720),

    /**
     * normal（普通）视频流配置
     */
    val normal: VideoResolution = VideoResolution()
)
