/*
 * Models chat-list events for a chat box; ListUpdated carries the assumer id, chat box id and chat
 * list.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImChat

sealed class ImChatBoxChatListEvent{
    companion object

    data class ListUpdated (
        val assumerId: kotlin.String, 
        val chatBoxId: kotlin.String, 
        val chats: List<ImChat>
    ) : ImChatBoxChatListEvent() {
        companion object
    }
    
}
