/*
 * Groups chat message notices with a last message sequence and total count.
 */
package uniffi.im_entity

data class ImChatNotices(
    var notices: List<ImChatMsgNotice>,
    var lastMsgSeq: Long,
    var total: Int
) {
    companion object
}
