/*
 * Describes one voiceprint profile entry; every field defaults to zero or an empty string, so it
 * can be built without arguments.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

@Keep
data class VoiceprintProfileItem(
    val voiceprint_id: Long = 0L,
    val device_id: String = "",
    val device_name: String = "",
    val mic_device_name: String = "",
    val device_os: String = "",
    val device_model: String = "",
    val display_title: String = "",
    val created_at: Long = 0L,
)
