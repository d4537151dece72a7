/*
 * Supplies the fallback audio/video settings that EditorSettingService picks outside training and
 * template meetings. Most switches return null, which the interface defines as "no such
 * configuration", while audio types and video ratios come back as fixed lists and video stays on.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.VideoRatio

/**
 * Open so the training variant can replace only enableAudioType and inherit every other answer.
 */
open class AudioVideoSettingDefaultImpl : AudioVideoSettingInterface {

    /**
     * 入会静音
     */
    override fun joinMute(): Boolean? {
        // Null leaves mute-on-join to the caller's own logic instead of forcing it on or off.
        return null
    }

    /**
     * 开启音频水印
     */
    override fun enableAudioWatermark(): Boolean? {
        return null
    }

    /**
     * 支持的语音类型
     */
    override fun enableAudioType(): List<AudioType> = mutableListOf(AudioType.VOIP, AudioType.PSTN)

    /**
     * 解除禁言
     */
    override fun enableRelieveMute(): Boolean? {
        return null
    }

    override fun getVideoConferenceMode(): Int? {
        // Null here means no conference mode is configured.
        return null
    }

    /**
     * 支持的画面类型
     */
    override fun enableVideoRatio(): List<VideoRatio> = mutableListOf(VideoRatio.ORIGINAL, VideoRatio.TILED)

    /**
     * 入会时打开视频预览。
     */
    override fun openVideoPreview(): Boolean? {
        return null
    }

    /**
     * 视频开关
     */
    override fun enableVideo(): Boolean = true

    /**
     * 视频管控
     */
    override fun enableVideoControl(): Boolean? {
        return null
    }
}
