/*
 * Wraps one mutable target user id; data-class equality compares only that id.
 */
package uniffi.im_entity

/** p2p 聊天信息 */
data class ImP2pChatInfo (
    var targetUserId: kotlin.String) {
    
    companion object
}
