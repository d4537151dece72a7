/*
 * Mutable value record of one user's membership in a chat, with role and state.
 */
package uniffi.im_entity

data class ImChatMember (
    var chatId: String, 
    var userId: String, 
    var role: ImMemberRole, 
    var ctime: Long, 
    var state: ImMemberState, 
    var customData: String?, 
    var attrs: String?
) {
    companion object
}
