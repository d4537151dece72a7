/*
 * Data class grouping per-item settings; every property has a default, so it can be built with no
 * arguments and compared or copied by value.
 */
package com.cydelix.data

/**
 * Only customAudio and customIsLoop are var, so only they can change after construction.
 */
data class CustomData(
    val actor: List<Int> = emptyList(),
    val displayName: String = "",
    val detachFromLayout: Boolean = false,
    val left: Int = 0,
    val top: Int = 0,
    val sortNum: Int? = null,
    val enableRotation: Boolean = false,
    val enableDownload: Boolean = false,
    val objectFit: String = "",
    val hyperlink: String = "",
    val defaultImage: String = "",
    val imageShape: String = "",
    val image: String = "",
    val background: String = "",
    val attendeeInfo: AttendeeInfo? = AttendeeInfo(),
    val isVoiceStimulation: Boolean? = null,
    val isShowAttendeeName: Boolean? = null,//是否显示与会者名字
    val video: String = "",//视频小窗媒体流地址
    var customAudio: String = "" ,//自定义音频
    var customIsLoop: Int? = 1 //是否开启音频循环播放
)
