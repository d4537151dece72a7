/*
 * Holds the selected source and target languages along with the server-offered lists. It derives
 * updated copies whose bilingual flag is cleared whenever the target is "none". Codes are matched
 * to list entries case-insensitively. canUpdate gates a config before completeWireParams turns its
 * three changeable fields into a request map in insertion order.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

data class SpeechTranslationConfig(
    val sourceLanguage: String,
    val targetLanguage: String,
    val bilingualEnabled: Boolean,
    val updatedAt: Long,
    val engine: String,
    val from: List<SpeechTranslationLanguage>,
    val to: List<SpeechTranslationLanguage>,
    val translateEnable: Boolean
) {
    companion object {
        const val AUTO = "auto"
        const val NONE = "none"
        /**
         * Wire codes are 1 to 32 ASCII letters, digits, underscores or hyphens, and the parser
         * drops any list entry whose value fails this.
         */
        private val WIRE_CODE_PATTERN = Regex("^[A-Za-z0-9_-]{1,32}$")

        fun isWireCode(value: String): Boolean = WIRE_CODE_PATTERN.matches(value)
    }

    /**
     * Starting uses exactly the same checks as updating.
     */
    fun canStart(): Boolean = canUpdate()

    // Both languages must be offered by the server lists and be valid wire codes;
    // a "none" target is accepted without a match when translation is disabled.
    fun canUpdate(): Boolean {
        val sourceAvailable = from.any { it.value.equals(sourceLanguage, ignoreCase = true) }
        val targetAvailable = !translateEnable && targetLanguage.equals(NONE, ignoreCase = true) ||
            to.any { it.value.equals(targetLanguage, ignoreCase = true) }
        return sourceAvailable && targetAvailable &&
            isWireCode(sourceLanguage) && isWireCode(targetLanguage)
    }

    fun withSource(value: String): SpeechTranslationConfig {
        // With translation disabled, the target is forced to "none", so bilingual also drops to
        // false; for example, target "en" with translateEnable false gives target "none" and
        // bilingual false.
        val effectiveTarget = if (translateEnable) targetLanguage else NONE
        return copy(
            sourceLanguage = value,
            targetLanguage = effectiveTarget,
            bilingualEnabled = bilingualEnabled && !effectiveTarget.equals(NONE, ignoreCase = true)
        )
    }

    fun withTarget(value: String): SpeechTranslationConfig =
        copy(
            targetLanguage = value,
            bilingualEnabled = bilingualEnabled && !value.equals(NONE, ignoreCase = true)
        )

    /**
     * Bilingual can only be switched on when translation is enabled and a real target is chosen.
     */
    fun withBilingual(enabled: Boolean): SpeechTranslationConfig =
        copy(
            bilingualEnabled = enabled && translateEnable &&
                !targetLanguage.equals(NONE, ignoreCase = true)
        )

    fun completeWireParams(): Map<String, Any> = linkedMapOf(
        "source_language" to sourceLanguage,
        "target_language" to targetLanguage,
        "bilingual_enabled" to bilingualEnabled
    )

    /**
     * Returns null when the current code has no entry in its list.
     */
    fun sourceLabel(): String? = from.firstOrNull { it.value.equals(sourceLanguage, ignoreCase = true) }?.label

    fun targetLabel(): String? = to.firstOrNull { it.value.equals(targetLanguage, ignoreCase = true) }?.label
}
