/*
 * One user's reply entry as a mutable record, with state kept as a raw Int.
 */
package uniffi.im_entity

data class ImMsgReplyItem (
    var `userId`: kotlin.String
,
    var `ctime`: kotlin.Long
,
    var `replyCid`: kotlin.String
,
    var `state`: kotlin.Int
)
{
    companion object
}
