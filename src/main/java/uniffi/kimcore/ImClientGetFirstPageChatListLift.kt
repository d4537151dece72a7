package uniffi.kimcore

import uniffi.im_entity.ImChat
import uniffi.im_entity.FfiConverterSequenceTypeImChat

// Lifts the result buffer of ImClient.getFirstPageChatList into a chat list.
internal object ImClientGetFirstPageChatListLift  : (RustBuffer.ByValue) -> List<ImChat> {
    /**
     * Decodes each chat through the sequence converter for ImChat elements.
     */
    override fun invoke(value: RustBuffer.ByValue) = FfiConverterSequenceTypeImChat.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = value.capacity; len = value.len; data = value.data })
}
