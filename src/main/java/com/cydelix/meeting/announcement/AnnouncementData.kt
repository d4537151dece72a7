/*
 * Holds one announcement's nullable fields, with equality and hashing built on every field except
 * content, so two records that differ only in content compare equal and share a hash.
 */
package com.cydelix.meeting.announcement

data class AnnouncementData(
    val popup: Int?,
    val istop: Int?,
    val pubtime: Long?,
    val publisher: String?,
    val id: Int?,
    val content: String? = "",
    val pcontent: String? = ""
) {

    // content is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AnnouncementData

        if (popup != other.popup) return false
        if (istop != other.istop) return false
        if (pubtime != other.pubtime) return false
        if (publisher != other.publisher) return false
        if (id != other.id) return false
        return pcontent == other.pcontent
    }

    override fun hashCode(): Int {
        // Each null field adds 0 to the hash, so a null popup hashes like popup 0 though equals
        // still tells them apart; all fields null gives a hash of 0.
        var result = popup ?: 0
        result = 31 * result + (istop ?: 0)
        result = 31 * result + (pubtime?.hashCode() ?: 0)
        result = 31 * result + (publisher?.hashCode() ?: 0)
        result = 31 * result + (id ?: 0)
        result = 31 * result + (pcontent?.hashCode() ?: 0)
        return result
    }
}
