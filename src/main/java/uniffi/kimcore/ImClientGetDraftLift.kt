package uniffi.kimcore

import uniffi.im_entity.ImDraft
import uniffi.im_entity.FfiConverterOptionalTypeImDraft

// Lifts the result buffer of ImClient.getDraft; null when there is no draft.
internal object ImClientGetDraftLift  : (RustBuffer.ByValue) -> ImDraft? {
    /**
     * Uses the kimcore buffer as returned, without any package rewrap.
     */
    override fun invoke(value: RustBuffer.ByValue) = FfiConverterOptionalTypeImDraft.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = value.capacity; len = value.len; data = value.data })
}
