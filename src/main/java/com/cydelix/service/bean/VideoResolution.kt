/*
 * Holds a video stream's width and height, defaulting to 640 by 320.
 */
package com.cydelix.service.bean

data class VideoResolution(
    /**
     * 视频流分辨率（宽）
     */
    val width: Int = 640,
    /**
     * 视频流分辨率（高）
     */
    val height: Int = 320
)
