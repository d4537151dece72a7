/*
 * Enumerates chat states, with UNSPECIFIED as the first, ordinal-zero value.
 */
package uniffi.im_entity

enum class ImChatInfoStatus {
    
    UNSPECIFIED,
    ACTIVE,
    DISMISSED,
    BANNED;
    companion object
}
