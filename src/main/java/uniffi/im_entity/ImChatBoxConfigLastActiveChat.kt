/*
 * Mutable data holder carrying only a validity flag for the last active chat.
 */
package uniffi.im_entity

data class ImChatBoxConfigLastActiveChat (
    var isValid: Boolean
) {
    companion object
}
