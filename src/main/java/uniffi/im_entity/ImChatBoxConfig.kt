/*
 * Mutable data holder wrapping a single nullable last-active-chat entry.
 */
package uniffi.im_entity

data class ImChatBoxConfig (
    var lastActiveChat: ImChatBoxConfigLastActiveChat?
) {
    companion object
}
