/*
 * Reads template-meeting audio/video settings from BizService.audioVideoConfig and
 * BizService.confRulesConfig, and logs each value under EditorSettingService.TAG before returning
 * it. Every call re-reads BizService, so results follow whatever config it holds at that moment.
 * With no config, nullable switches other than the watermark yield null, lists are empty and video
 * stays enabled.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.VideoControlType
import com.cydelix.meeting.bizeditor.VideoRatio

class AudioVideoSettingTemplateImpl : AudioVideoSettingInterface {

    /**
     * 入会静音
     */
    override fun joinMute(): Boolean? =
        BizService.audioVideoConfig?.joinMute.apply {
            // apply runs on the possibly-null Boolean itself, so the value is logged and returned
            // unchanged, null included.
            LogUtil.i(EditorSettingService.TAG, "joinMute $this")
        }

    /**
     * 开启音频水印
     */
    override fun enableAudioWatermark(): Boolean? {
        // Only exactly 1 enables the watermark. A missing config, a missing conferenceset or any
        // other number gives false, never null.
        val boolean = BizService.confRulesConfig?.conferenceset?.audioWatermark == 1
        LogUtil.i(EditorSettingService.TAG, "enableAudioWatermark $boolean")
        return boolean
    }

    /**
     * 支持的语音类型
     */
    override fun enableAudioType(): List<AudioType> {
        // A missing template offers no audio types at all, unlike the default implementation's
        // VOIP plus PSTN.
        val result = BizService.audioVideoConfig?.audioType ?: listOf<AudioType>()
        LogUtil.i(EditorSettingService.TAG, "enableAudioType size=${result.size}")
        return result
    }

    /**
     * 解除禁言
     */
    override fun enableRelieveMute(): Boolean? =
        BizService.audioVideoConfig?.relieveMute.apply {
            LogUtil.i(EditorSettingService.TAG, "enableRelieveMute $this")
        }

    /**
     * Returns the enum's raw value; null when the config or the mode is missing.
     */
    override fun getVideoConferenceMode(): Int? =
        BizService.audioVideoConfig?.videoConferenceMode?.value.apply {
            LogUtil.i(EditorSettingService.TAG, "getVideoConferenceMode $this")
        }

    /**
     * 支持的画面类型
     */
    override fun enableVideoRatio(): List<VideoRatio> {
        val result = BizService.audioVideoConfig?.videoRatio.orEmpty()
        LogUtil.i(EditorSettingService.TAG, "enableVideoRatio size:${result.size}")
        return result
    }

    /**
     * 入会时打开视频预览。
     */
    override fun openVideoPreview(): Boolean? =
        BizService.audioVideoConfig?.showPreview.apply {
            LogUtil.i(EditorSettingService.TAG, "openVideoPreview $this")
        }

    /**
     * 视频开关
     */
    override fun enableVideo(): Boolean {
        // A missing config or field keeps video on.
        val result = BizService.audioVideoConfig?.videoIsOpen ?: true
        LogUtil.i(EditorSettingService.TAG, "enableVideo $result")
        return result
    }

    /**
     * 视频管控
     */
    override fun enableVideoControl(): Boolean? {
        // True only for FREE_CONTROL, false for any other control type, and null when no type is
        // set.
        val result = BizService.audioVideoConfig?.videoControlType?.let { it == VideoControlType.FREE_CONTROL }
        LogUtil.i(EditorSettingService.TAG, "enableVideoControl $result")
        return result
    }
}
