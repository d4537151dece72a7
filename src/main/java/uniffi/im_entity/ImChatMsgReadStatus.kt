/*
 * Read counts, a read flag and a list of user ids for one message.
 */
package uniffi.im_entity

data class ImChatMsgReadStatus (
    var total: Int, 
    var unread: Int, 
    var isRead: Boolean, 
    var mentionReadUsers: List<String>
) {
    companion object
}
