/*
 * A sealed pair of send-delegate events: SendRequest carries an ImExternalSendContext, and
 * SendCancelled carries only a string cid.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImExternalSendContext

sealed class ImMessageSendDelegateEvent {
    data class SendRequest(val `context`: ImExternalSendContext) : ImMessageSendDelegateEvent() {
        companion object
    }
    data class SendCancelled(val cid: kotlin.String) : ImMessageSendDelegateEvent() {
        companion object
    }

    companion object
}
