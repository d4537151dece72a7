/*
 * Holds replyId as a Long, unlike the String replyId in ImQuickReplyInfo, plus replyCid and ctime.
 */
package uniffi.im_entity

data class ImQuickReplyResponse(
    var `replyId`: Long,
    var `replyCid`: String,
    var `ctime`: Long
) {
    companion object
}
