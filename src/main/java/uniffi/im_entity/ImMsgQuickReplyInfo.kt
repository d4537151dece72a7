/*
 * Mutable record for a message's quick replies; total is stored apart from items and is not
 * checked against its size.
 */
package uniffi.im_entity

data class ImMsgQuickReplyInfo (
    var `chatId`: kotlin.String
,
    var `msgId`: kotlin.String
,
    var `replyId`: kotlin.Long
,
    var `ctime`: kotlin.Long
,
    var `total`: kotlin.Int
,
    var `items`: List<ImReplyUserInfo>
)
{
    companion object
}
