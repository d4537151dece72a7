/*
 * Mutable data class that groups the message's chat, message, sequence and position numbers with
 * its type, cid and ctime.
 */
package uniffi.im_entity

data class ImCreateMessageResponse (
    var `chatId`: Long,
    var `msgType`: String,
    var `msgId`: Long,
    var `seq`: Long,
    var `pos`: Long,
    var `cid`: String,
    var `ctime`: Long
) {
    companion object
}
