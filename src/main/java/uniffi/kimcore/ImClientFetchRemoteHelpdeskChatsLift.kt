/*
 * Decodes an im_entity buffer into an ImChatListPage by passing it unchanged to
 * FfiConverterTypeImChatListPage.lift, with no checks of its own.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImChatListPage
import uniffi.im_entity.ImChatListPage

internal object ImClientFetchRemoteHelpdeskChatsLift: 
    (uniffi.im_entity.RustBuffer.ByValue) -> ImChatListPage {
    public override fun invoke(it: uniffi.im_entity.RustBuffer.ByValue) : ImChatListPage {
        return FfiConverterTypeImChatListPage.lift(it)
    }
    
}
