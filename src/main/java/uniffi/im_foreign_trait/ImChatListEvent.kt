/*
 * Models chat-list notifications as a closed set of two cases: a full list of chats, or a new
 * total unread count.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImChat

sealed class ImChatListEvent {
    data class ListUpdated(
        val `chats`: List<ImChat>):
        ImChatListEvent() {
        companion object
    }
    data class TotalUnreadCountChanged(
        val `count`: kotlin.Long):
        ImChatListEvent() {
        companion object
    }
    

    
    companion object
}
