/*
 * Models chat property change notifications as a sealed hierarchy, so a `when` over it can cover
 * both cases: a chat box change that lists several target ids, and a change to one chat.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImChatBoxPropsEvent
import uniffi.im_entity.ImChatPropsAction

sealed class ImChatPropEvent {
    data class ChatBoxPropChanged(
        val `assumerId`: kotlin.String?, 
        val `chatBoxId`: kotlin.String, 
        val `action`: ImChatBoxPropsEvent, 
        val `chatTargetIds`: List<kotlin.String>):
        ImChatPropEvent() {
        companion object
    }
    
    data class ChatPropChanged(
        val `assumerId`: kotlin.String?, 
        val `chatId`: kotlin.String, 
        val `action`: ImChatPropsAction):
        ImChatPropEvent() {
        companion object
    }
    

    
    companion object
}
