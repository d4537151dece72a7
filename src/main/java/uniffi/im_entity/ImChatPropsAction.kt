/*
 * Lists chat property actions; each entry pairs with an opposite, such as STICKY and UNSTICKY or
 * DELETE and RECOVERY.
 */
package uniffi.im_entity

enum class ImChatPropsAction {

    DELETE,
    RECOVERY,
    STICKY,
    UNSTICKY,
    UNDISTURB,
    DISTURB,
    CHAT_READ,
    CHAT_UNREAD,
    ADD_ASSISTANT,
    REMOVE_ASSISTANT,
    ATALL_UNDISTURB,
    ATALL_DISTURB,
    JOIN_ROBOT_BOX,
    REMOVE_ROBOT_BOX,
    ADD_SPECIAL_FOLLOW,
    DELETE_SPECIAL_FOLLOW;

    companion object
}
