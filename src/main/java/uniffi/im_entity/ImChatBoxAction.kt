/*
 * Enumerates nine chat box operations, covering sticking, membership changes, chat addition or
 * removal, renaming and deletion.
 */
package uniffi.im_entity

/**
 * 会话盒子操作
 */
enum class ImChatBoxAction {
    STICKY,
    UNSTICKY,
    USER_ENTERED,
    DISMISSED,
    USER_LEFT,
    CHAT_ADDED,
    CHAT_REMOVED,
    RENAMED,
    DELETE;

    companion object
}
