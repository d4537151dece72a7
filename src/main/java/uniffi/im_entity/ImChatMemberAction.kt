/*
 * Fixed set of seven member and ownership actions on a chat.
 */
package uniffi.im_entity

enum class ImChatMemberAction {
    
    MEMBER_ENTERED,
    MEMBER_KICKED,
    MEMBER_LEAVED,
    TRANSFER_OWNER,
    SET_ADMIN,
    DEL_ADMIN,
    DISMISS;

    companion object
}
