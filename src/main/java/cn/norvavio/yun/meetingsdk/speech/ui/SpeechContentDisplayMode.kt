/*
 * Whether speech content shows the source text, the translated text, or both.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

internal enum class SpeechContentDisplayMode {
    SOURCE_ONLY,
    TRANSLATION_ONLY,
    BILINGUAL
}
