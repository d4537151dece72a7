/*
 * Decodes chat notices straight from an im_entity buffer, with no field copy, because
 * ImClientGetChatNoticesComplete already rewraps the buffer that way.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImChatNotices
import uniffi.im_entity.ImChatNotices

// Lifts the result buffer of ImClient.getChatNotices.
internal object ImClientGetChatNoticesLift  : (uniffi.im_entity.RustBuffer.ByValue) -> ImChatNotices {
    override fun invoke(value: uniffi.im_entity.RustBuffer.ByValue) = FfiConverterTypeImChatNotices.lift(value)
}
