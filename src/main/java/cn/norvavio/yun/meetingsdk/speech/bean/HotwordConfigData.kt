/*
 * Holds hotword limits and supported languages, defaulting to a 50-word cap and a length limit of
 * 10.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

@Keep
data class HotwordConfigData(
val max_hotword_count: Int = 50,
val word_length_limit: Int = 10,
val support_language: List<String> = emptyList()
)
