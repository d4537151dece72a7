/*
 * Event type whose only case reports an updated chat list for one assumer id.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImChat

sealed class ImAssumerChatListEvent{
    
    data class ListUpdated(val `assumerId`: kotlin.String, val `chats`: List<ImChat>) : ImAssumerChatListEvent() {
        companion object
    }
    

    
    companion object
}
