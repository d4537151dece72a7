/*
 * Decodes a finished search-chat buffer into a list of chats.
 */
package uniffi.kimcore

import uniffi.im_entity.ImChat
import uniffi.im_entity.FfiConverterSequenceTypeImChat

internal object SearchChatResult : (RustBuffer.ByValue) -> kotlin.collections.List<ImChat> {
    /**
     * The converter comes from uniffi.im_entity and takes that package's buffer type, so capacity,
     * length and data are copied into one first.
     */
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterSequenceTypeImChat.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = it.capacity; len = it.len; data = it.data })
}
