/*
 * Turns the im_entity buffer returned on completion into an ImMessage through
 * FfiConverterTypeImMessage.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImMessage
import uniffi.im_entity.ImMessage

internal object RecallMessageLift: (uniffi.im_entity.RustBuffer.ByValue) -> ImMessage {
    override fun invoke(rustValue: uniffi.im_entity.RustBuffer.ByValue): ImMessage {
        return FfiConverterTypeImMessage.lift(rustValue)
    }
}
