/*
 * Holds one selectable subtitle option as a title, a language value and a selected flag; equality
 * and hashing cover all three mutable fields.
 */
package com.cydelix.meeting.subtitle

data class SubtitleSettingData (
    var title: String,
    var lang: String,
    var isSelect : Boolean = false,
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubtitleSettingData) return false

        if (title != other.title) return false
        if (lang != other.lang) return false
        if (isSelect != other.isSelect) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Because the fields are var, changing one after the object goes into a HashSet or HashMap
        // changes its hash.
        result = 31 * result + lang.hashCode()
        result = 31 * result + isSelect.hashCode()
        return result
    }
}
