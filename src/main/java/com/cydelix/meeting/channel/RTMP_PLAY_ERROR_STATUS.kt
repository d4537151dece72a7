package com.cydelix.meeting.channel

/**
 * Codes are Long, unlike the Int play states, so comparisons need Long values; zero alone means no
 * error.
 */
internal object RTMP_PLAY_ERROR_STATUS {
    const val NO_ERROR = 0L     //无错误
    const val TIMEOUT = 1L    //超时
    const val STREAM_EOF = 2L //流已经结束了
    const val NOT_FIND_STREAM = 3L    //找不到流
    const val NOT_FIND_STREAM_INFO = 4L   //找不到流信息
    const val NOT_FIND_VIDEO_CODEC = 5L    //找不到有效视频
    const val NOT_FIND_AUDIO_CODEC = 6L   //找不到有效音频
    const val OPEN_VIDEO_CODEC_FAIL = 7L    //解码视频失败
    const val OPEN_AUDIO_CODEC_FAIL = 8L    //解码音频失败
    const val INVALID_DATA_FOUND = 9L //发现无效数据
    const val PLAY_END = 10L //播放结束
}
