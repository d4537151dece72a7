package uniffi.kimcore

import uniffi.im_entity.ImChatInfo
import uniffi.im_entity.FfiConverterSequenceTypeImChatInfo

// Lifts the result buffer of ImClient.getChatsInfo into a chat info list.
internal object ImClientGetChatsInfoLift  : (RustBuffer.ByValue) -> List<ImChatInfo> {
    /**
     * Takes the kimcore buffer directly, since no rewrap happens at completion.
     */
    override fun invoke(value: RustBuffer.ByValue) = FfiConverterSequenceTypeImChatInfo.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = value.capacity; len = value.len; data = value.data })
}
