/*
 * Pairs a string noticeType with an Int noticeTarget; ImChatMsgNotice holds lists of these.
 */
package uniffi.im_entity

data class ImChatNotice (
    var noticeType: String, 
    var noticeTarget: Int
) {
    companion object
}
