/*
 * Describes one hotword in a library, with its audio link, owner id, and creation and update
 * times.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

@Keep
data class HotwordItem(
val id: Long = 0,
val library_id: Long = 0,
val word: String = "",
val audio_url: String = "",
val wps_user_id: Long = 0,
val created_at: Long = 0,
val updated_at: Long = 0
)
