/*
 * Carries a chat's name with its chatId, a Long userId, bizUser and utime.
 */
package uniffi.im_entity

data class ImChatNameEvent (
    var userId: Long, 
    var bizUser: String, 
    var name: String, 
    var utime: Long, 
    var chatId: String
) {
    companion object
}
