/*
 * Copies capacity, length and data pointer from the kimcore buffer into an im_entity buffer, then
 * decodes that as a list of ImChatBoxInfo.
 */
package uniffi.kimcore

import uniffi.im_entity.ImChatBoxInfo
import uniffi.im_entity.FfiConverterSequenceTypeImChatBoxInfo

internal object ImClientBatchGetChatBoxInfoLift : (RustBuffer.ByValue) -> List<ImChatBoxInfo> {
    override fun invoke(it: RustBuffer.ByValue): List<ImChatBoxInfo> =
        FfiConverterSequenceTypeImChatBoxInfo.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = it.capacity; len = it.len; data = it.data })
}
