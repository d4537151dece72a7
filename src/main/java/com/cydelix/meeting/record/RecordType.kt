/*
 * Lists the recording types, each with a numeric code: the initial state is -1, and the other
 * types cover audio and video or audio only, with or without subtitles.
 */
package com.cydelix.meeting.record

enum class RecordType(val type: Long) {
    /**
     * 初始状态
     */
    RECORD_TYPE_INIT(-1),

    /**
     * 录制音视频
     */
    RECORD_TYPE_VIDEO_AUDIO(1),

    /**
     * 只录制音频
     */
    RECORD_TYPE_AUDIO_ONLY(2),

    /**
     * 录制音视频和字幕
     */
    RECORD_TYPE_AUDIO_VIDEO_TTS (5),

    /**
     * 只录制音频和字幕
     */
    RECORD_TYPE_AUDIO_ONLY_TTS (6)
}
