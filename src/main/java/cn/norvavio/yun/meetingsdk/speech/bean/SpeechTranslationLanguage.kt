/*
 * A display label paired with the wire code that selections match.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

data class SpeechTranslationLanguage(
    val label: String,
    val value: String
)
