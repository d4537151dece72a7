/*
 * Holds one chat id with two lists of numeric tag ids, one marked and one deleted.
 */
package uniffi.im_entity

data class ImEventMarkRecentChatTag (
    var chatId: String, 
    var markedTagIds: List<Long>, 
    var deletedTagIds: List<Long>
) {
    companion object
}
