/*
 * Read/unread query selector whose explicit UInt values are READ 0u and UNREAD 1u.
 */
package uniffi.im_entity

/**
 * 消息已读/未读查询
 * 
 */
enum class ImMessageMemberReadType(val value: kotlin.UInt) {
    
    READ(0u),
    UNREAD(1u);

    companion object
}
