/*
 * Lifts the im_entity RustBuffer, which ImClientSendMessage4 builds by re-wrapping the kimcore
 * result, into a single ImMessage.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImMessage
import uniffi.im_entity.ImMessage

private object ImClientSendMessage6 {
    operator fun invoke(it: uniffi.im_entity.RustBuffer.ByValue): ImMessage =
        FfiConverterTypeImMessage.lift(it)
}
