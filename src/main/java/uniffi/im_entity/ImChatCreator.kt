package uniffi.im_entity

/**
 * The creator of a chat, named by company and user.
 */
data class ImChatCreator (
    var `userId`: String,
    var `corpId`: String,
) {
    companion object
}
