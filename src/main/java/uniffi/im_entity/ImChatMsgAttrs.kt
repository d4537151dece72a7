/*
 * Wraps a single Long, userClearChatMsgSeq, in a mutable value record.
 */
package uniffi.im_entity

data class ImChatMsgAttrs (
    var userClearChatMsgSeq: Long
) {
    companion object
}
