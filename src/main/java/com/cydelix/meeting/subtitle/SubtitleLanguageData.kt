/*
 * Holds one subtitle language's display name, language code and ISO code; equality and hashing use
 * only the code.
 */
package com.cydelix.meeting.subtitle

data class SubtitleLanguageData (
        /**名称*/
        val name: String,
        /**语言code*/
        val code: String,
        /**iso code*/
        val isoCode: String,

        ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SubtitleLanguageData

        // Name and isoCode are ignored, so entries differing only there are equal.
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }
}
