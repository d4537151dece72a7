package uniffi.kimcore

import uniffi.im_entity.ImChatBoxInfo
import uniffi.im_entity.FfiConverterSequenceTypeImChatBoxInfo

/**
 * Decodes a kimcore buffer into the list; no im_entity re-wrap needed.
 */
internal object ImClientBatchGetChatBoxInfoLift : (RustBuffer.ByValue) -> List<ImChatBoxInfo> {
    override fun invoke(it: RustBuffer.ByValue): List<ImChatBoxInfo> =
        FfiConverterSequenceTypeImChatBoxInfo.lift(it)
}
