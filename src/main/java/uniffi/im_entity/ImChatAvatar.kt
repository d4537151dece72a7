/*
 * Pairs an avatar kind with a list of strings, as one data value.
 */
package uniffi.im_entity

data class ImChatAvatar (
    var `avatarType`: ImAvatarType,
    var `list`: List<kotlin.String>
) {
    companion object
}
