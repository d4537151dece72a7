package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.VideoConferenceMode
import com.cydelix.meeting.bizeditor.VideoControlType
import com.cydelix.meeting.bizeditor.VideoRatio

/**
 * 音视频
 */
data class AudioVideoConfig(
    val audioType: List<AudioType>?,

    val videoIsOpen: Boolean?,
    val videoRatio: List<VideoRatio>?,
    val videoConferenceMode: VideoConferenceMode?,

    val showPreview: Boolean?,
    val joinMute: Boolean?,
    val relieveMute: Boolean?,

    val videoControlType: VideoControlType?
)
