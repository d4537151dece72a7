/*
 * Decodes an im_entity buffer into an ImMessage by passing it unchanged to
 * FfiConverterTypeImMessage.lift, adding no checks.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImMessage
import uniffi.im_entity.ImMessage

internal object ImClientForwardMessageLift: 
    (uniffi.im_entity.RustBuffer.ByValue) -> ImMessage {
    public override fun invoke(it: uniffi.im_entity.RustBuffer.ByValue) : ImMessage {
        return FfiConverterTypeImMessage.lift(it)
    }
    
}
