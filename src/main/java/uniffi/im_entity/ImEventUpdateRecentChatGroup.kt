/*
 * Wraps a single list of ImRecentChatGroupUpdate entries, and data class equality compares that
 * list.
 */
package uniffi.im_entity

data class ImEventUpdateRecentChatGroup (
    var list: List<ImRecentChatGroupUpdate>
) {
    companion object
}
