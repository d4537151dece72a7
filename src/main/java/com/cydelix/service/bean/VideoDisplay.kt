package com.cydelix.service.bean

/**
 * 视频view的播放窗口类，显示尺寸如下：
 * 0 -> 满屏填充
 * 1 -> 等比的拉伸，有黑边的自适应
 * 2 -> 正方形显示
 * 3 -> 3:4尺寸显示
 * 4 -> 9:16尺寸显示
 */
data class VideoDisplay(val displayMode: Int)
