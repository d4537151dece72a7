/*
 * Wraps a single reassignable list of ImRecentChatTagUpdate entries.
 */
package uniffi.im_entity

data class ImEventUpdateRecentChatTag (
    var list: List<ImRecentChatTagUpdate>
) {
    companion object
}
