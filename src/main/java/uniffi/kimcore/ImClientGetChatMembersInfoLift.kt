package uniffi.kimcore

import uniffi.im_entity.ImChatMember
import uniffi.im_entity.FfiConverterSequenceTypeImChatMember

// Lifts the result buffer of ImClient.getChatMembersInfo into a member list.
internal object ImClientGetChatMembersInfoLift  : (RustBuffer.ByValue) -> List<ImChatMember> {
    /**
     * Takes this package's RustBuffer, so no rewrap is needed before lifting.
     */
    override fun invoke(value: RustBuffer.ByValue) = FfiConverterSequenceTypeImChatMember.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = value.capacity; len = value.len; data = value.data })
}
