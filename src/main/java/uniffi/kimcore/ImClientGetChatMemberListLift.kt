/*
 * Copies capacity, length and data into an im_entity RustBuffer, because that module's sequence
 * converter takes its own buffer type, then decodes a list of chat members.
 */
package uniffi.kimcore

import uniffi.im_entity.ImChatMember
import uniffi.im_entity.FfiConverterSequenceTypeImChatMember

internal object ImClientGetChatMemberListLift: (RustBuffer.ByValue) -> kotlin.collections.List<ImChatMember> {
    override fun invoke(rbuf: RustBuffer.ByValue): kotlin.collections.List<ImChatMember> = FfiConverterSequenceTypeImChatMember.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = rbuf.capacity; len = rbuf.len; data = rbuf.data })
}
