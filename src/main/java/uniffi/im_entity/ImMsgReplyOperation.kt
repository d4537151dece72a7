/*
 * Mutable record grouping ImMsgReplyItem entries under one msgId and replyId.
 */
package uniffi.im_entity

data class ImMsgReplyOperation (
    var `msgId`: kotlin.String
,
    var `replyId`: kotlin.Long
,
    var `ctime`: kotlin.Long
,
    var `items`: List<ImMsgReplyItem>
)
{
    companion object
}
