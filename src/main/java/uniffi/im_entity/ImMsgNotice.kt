/*
 * Describes an @ mention: a flag for mentioning everyone and the mentioned user ids.
 */
package uniffi.im_entity

/**
 * @功能描述：@消息
 */
data class ImMsgNotice (
    var `isAll`: kotlin.Boolean, 
    var `userIds`: List<kotlin.String>
) {
    companion object
}
