/*
 * Marks a chat as either active or dismissed; no other state exists.
 */
package uniffi.im_entity

enum class ImChatState {

    ACTIVE,
    DISMISSED;

    companion object
}
