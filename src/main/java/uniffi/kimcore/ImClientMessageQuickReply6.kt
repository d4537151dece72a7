/*
 * Decodes an im_entity buffer into an ImQuickReplyResponse; it takes the im_entity buffer type, so
 * kimcore buffers must be re-wrapped first.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImQuickReplyResponse
import uniffi.im_entity.ImQuickReplyResponse

internal object ImClientMessageQuickReply6 : (uniffi.im_entity.RustBuffer.ByValue) -> ImQuickReplyResponse
{
    override fun invoke(lifted: uniffi.im_entity.RustBuffer.ByValue) = FfiConverterTypeImQuickReplyResponse.lift(lifted)
}
