/*
 * Three chat box states, whose ordinals follow declaration order: DISABLE, ENABLE, DELETED.
 */
package uniffi.im_entity

enum class ImChatBoxState {
    
    DISABLE,
    
    ENABLE,
    
    DELETED;

    companion object
}
