/*
 * Two display lines whose visibility flags are computed once, at construction.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

internal data class SpeechContentPresentation(
    val primaryText: String,
    val secondaryText: String
) {
    /**
     * Whitespace-only text counts as absent. For example, "" and " " give false for both flags, so
     * the item is hidden.
     */
    val showPrimary: Boolean = primaryText.isNotBlank()
    val showSecondary: Boolean = secondaryText.isNotBlank()
    val showItem: Boolean = showPrimary || showSecondary
}
