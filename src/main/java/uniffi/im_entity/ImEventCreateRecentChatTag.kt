/*
 * Mutable record that carries a name string, a chat id string and a numeric tag id.
 */
package uniffi.im_entity

data class ImEventCreateRecentChatTag (
    var name: String, 
    var chatId: String, 
    var tagId: Long
) {
    companion object
}
