/*
 * Bundles chat, message and reply ids and ctime with an ImQuickReplyUserInfo list and a separately
 * held Int total.
 */
package uniffi.im_entity

data class ImQuickReplyInfo(
    var `chatId`: String,
    var `msgId`: String,
    var `replyId`: String,
    var `ctime`: Long,
    var `items`: List<ImQuickReplyUserInfo>,
    var `total`: Int
) {
    companion object
}
