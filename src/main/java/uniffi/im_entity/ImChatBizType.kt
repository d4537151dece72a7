/*
 * Names three chat business kinds, although ImChat stores its bizType as a plain Int.
 */
package uniffi.im_entity

enum class ImChatBizType {
    CHAT,
    SPACE_CHAT,
    SPACE_BOX;

    companion object
}
