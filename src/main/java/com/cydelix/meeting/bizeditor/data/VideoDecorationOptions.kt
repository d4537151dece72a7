package com.cydelix.meeting.bizeditor.data

/**
 * 视频窗框架相关配置数据类
 */
data class VideoDecorationOptions(
                                         //是否循环播放
                                         val isLoop: Int)
