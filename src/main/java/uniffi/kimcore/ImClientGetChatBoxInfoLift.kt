/*
 * Copies capacity, length and data into an im_entity RustBuffer, which that module's converter
 * takes, then decodes an optional chat box info.
 */
package uniffi.kimcore

import uniffi.im_entity.ImChatBoxInfo
import uniffi.im_entity.FfiConverterOptionalTypeImChatBoxInfo

internal object ImClientGetChatBoxInfoLift: (RustBuffer.ByValue) -> ImChatBoxInfo? {
    override fun invoke(rbuf: RustBuffer.ByValue): ImChatBoxInfo? = FfiConverterOptionalTypeImChatBoxInfo.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = rbuf.capacity; len = rbuf.len; data = rbuf.data })
}
