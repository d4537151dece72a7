/*
 * One entry of ImQuickReplyInfo.items: a userId paired with its ctime.
 */
package uniffi.im_entity

data class ImQuickReplyUserInfo(
    var `userId`: String,
    var `ctime`: Long
) {
    companion object
}
