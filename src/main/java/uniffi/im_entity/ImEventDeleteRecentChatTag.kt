/*
 * Carries only a numeric tag id, so data class equality compares just that field.
 */
package uniffi.im_entity

data class ImEventDeleteRecentChatTag (
    var tagId: Long
) {
    companion object
}
