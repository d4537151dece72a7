/*
 * Re-wraps the buffer as the im_entity RustBuffer type by copying capacity, length and data, then
 * decodes it into an optional chat.
 */
package uniffi.kimcore

import uniffi.im_entity.ImChat
import uniffi.im_entity.FfiConverterOptionalTypeImChat

internal object ImClientGetChatLocalLift: (RustBuffer.ByValue) -> ImChat? {
    override fun invoke(rbuf: RustBuffer.ByValue): ImChat? = FfiConverterOptionalTypeImChat.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = rbuf.capacity; len = rbuf.len; data = rbuf.data })
}
