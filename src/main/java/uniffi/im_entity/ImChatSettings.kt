/*
 * Holds a chat's settings as integer type codes plus a sticky flag.
 */
package uniffi.im_entity

data class ImChatSettings(
    var msgNoticeType: Int,
    var unreadType: Int,
    var stickied: Boolean,
    var boxType: Int,
    var atallNoticeType: Int,
    var specialFollowType: Int
) {
    companion object
}
