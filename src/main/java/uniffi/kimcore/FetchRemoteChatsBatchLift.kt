/*
 * Copies the buffer's capacity, length and data pointer into an im_entity RustBuffer, then lifts
 * that buffer into a list of ImChat.
 */
package uniffi.kimcore

import uniffi.im_entity.ImChat
import uniffi.im_entity.FfiConverterSequenceTypeImChat

internal object FetchRemoteChatsBatchLift: (RustBuffer.ByValue) -> List<ImChat> {
    override fun invoke(p1: RustBuffer.ByValue) = FfiConverterSequenceTypeImChat.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = p1.capacity; len = p1.len; data = p1.data })
}
