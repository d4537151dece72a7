/*
 * Ties a list of ImChatNotice entries to one message's id, sequence and chat.
 */
package uniffi.im_entity

data class ImChatMsgNotice (
    var msgId: String, 
    var msgSeq: Long, 
    var chatId: String, 
    var notices: List<ImChatNotice>, 
    var chatBoxId: String?
) {
    companion object
}
