/*
 * Copies capacity, length and data into an im_entity RustBuffer, because that module's sequence
 * converter takes its own buffer type, then decodes a list of box infos.
 */
package uniffi.kimcore

import uniffi.im_entity.ImBoxInfo
import uniffi.im_entity.FfiConverterSequenceTypeImBoxInfo

internal object ImClientGetBoxListLift: (RustBuffer.ByValue) -> kotlin.collections.List<ImBoxInfo> {
    override fun invoke(rbuf: RustBuffer.ByValue): kotlin.collections.List<ImBoxInfo> = FfiConverterSequenceTypeImBoxInfo.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = rbuf.capacity; len = rbuf.len; data = rbuf.data })
}
