package uniffi.im_entity

/**
 * One chat of a chat box with its unread count, the latest sequences and its settings.
 */
data class ImChatBoxUnreadChat (
    var `chatId`: String,
    var `unreadCount`: Int,
    var `latestSeq`: Long,
    var `latestMsgSeq`: Long,
    var `settings`: ImChatSettings?,
) {
    companion object
}
