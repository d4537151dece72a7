/*
 * Copies capacity, length and data pointer into a new im_entity buffer, then lifts it as an
 * optional ImChatBoxInfo, which may be null.
 */
package uniffi.kimcore

import uniffi.im_entity.ImChatBoxInfo
import uniffi.im_entity.FfiConverterOptionalTypeImChatBoxInfo

internal object ImClientGetRemoteChatBoxInfo6 : (RustBuffer.ByValue) -> ImChatBoxInfo? {
    override fun invoke(it: RustBuffer.ByValue): ImChatBoxInfo?  {
        return FfiConverterOptionalTypeImChatBoxInfo.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = it.capacity; len = it.len; data = it.data })
    }
}
