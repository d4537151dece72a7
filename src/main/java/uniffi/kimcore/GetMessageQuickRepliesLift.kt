/*
 * Decodes an im_entity buffer into an ImGetMessageQuickRepliesResponse, taking the im_entity
 * buffer type that GetMessageQuickRepliesComplete returns.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImGetMessageQuickRepliesResponse
import uniffi.im_entity.ImGetMessageQuickRepliesResponse

@Suppress("UNUSED_PARAMETER")
private object GetMessageQuickRepliesLift : (uniffi.im_entity.RustBuffer.ByValue) -> ImGetMessageQuickRepliesResponse {
    override fun invoke(buf: uniffi.im_entity.RustBuffer.ByValue) = FfiConverterTypeImGetMessageQuickRepliesResponse.lift(buf)
}
