/*
 * Pairs a Long nextId with quick-reply info that may be null.
 */
package uniffi.im_entity

data class ImGetMessageQuickRepliesResponse (
    var `nextId`: kotlin.Long, 
    var `replyInfo`: ImMsgQuickReplyInfo?
) {
    

    companion object
}
