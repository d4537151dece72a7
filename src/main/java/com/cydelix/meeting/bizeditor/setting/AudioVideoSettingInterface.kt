/*
 * Contract for the audio/video switches that EditorSettingService resolves to a default, training
 * or template implementation. A null result means there is no such configuration and callers keep
 * their own behaviour. The two lists and enableVideo always give a concrete answer.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.VideoRatio

interface AudioVideoSettingInterface {

    /**
     * 入会静音 null:代表无此配置
     */
    fun joinMute(): Boolean?

    /**
     * 开启音频水印
     */
    fun enableAudioWatermark(): Boolean?

    /**
     * 支持的语音类型
     */
    fun enableAudioType(): List<AudioType>

    /**
     * 解除禁言
     */
    fun enableRelieveMute(): Boolean?

    /**
     * 视频会议的模式
     */
    fun getVideoConferenceMode(): Int?

    /**
     * 支持的画面类型
     */
    fun enableVideoRatio(): List<VideoRatio>

    /**
     * 入会时打开视频预览。
     */
    fun openVideoPreview(): Boolean?

    /**
     * 视频开关
     */
    fun enableVideo(): Boolean

    /**
     * 视频管控
     */
    fun enableVideoControl(): Boolean?
}
