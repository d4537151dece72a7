/*
 * Decodes an im_entity buffer into an ImGetMessageListResponse, taking the im_entity buffer type
 * that GetMessageListComplete returns.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImGetMessageListResponse
import uniffi.im_entity.ImGetMessageListResponse

@Suppress("UNUSED_PARAMETER")
private object GetMessageListLift : (uniffi.im_entity.RustBuffer.ByValue) -> ImGetMessageListResponse {
    override fun invoke(buf: uniffi.im_entity.RustBuffer.ByValue) = FfiConverterTypeImGetMessageListResponse.lift(buf)
}
