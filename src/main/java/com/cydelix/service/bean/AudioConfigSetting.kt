package com.cydelix.service.bean

/**
 * 音频设置
 * @property future_mute Int?
 */
data class AudioConfigSetting(
    var future_mute: Int? = 0,
)
