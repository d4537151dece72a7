/*
 * Mutable data holder pairing a nullable latest chat id with a nullable latest message.
 */
package uniffi.im_entity

data class ImChatBoxActivity (
    var latestChatId: String?,
    var latestMsg: ImMessage?
) {
    companion object
}
