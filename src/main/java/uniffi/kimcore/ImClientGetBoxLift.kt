/*
 * Re-wraps the buffer as the im_entity RustBuffer type by copying capacity, length and data, then
 * decodes it into an optional box info.
 */
package uniffi.kimcore

import uniffi.im_entity.ImBoxInfo
import uniffi.im_entity.FfiConverterOptionalTypeImBoxInfo

internal object ImClientGetBoxLift: (RustBuffer.ByValue) -> ImBoxInfo? {
    override fun invoke(rbuf: RustBuffer.ByValue): ImBoxInfo? = FfiConverterOptionalTypeImBoxInfo.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = rbuf.capacity; len = rbuf.len; data = rbuf.data })
}
