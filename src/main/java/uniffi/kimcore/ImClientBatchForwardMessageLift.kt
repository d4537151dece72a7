/*
 * Decodes the completed buffer into an ImBatchForwardResult with the im_entity converter; its
 * input is the buffer that the matching complete step rebuilt.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImBatchForwardResult
import uniffi.im_entity.ImBatchForwardResult

internal object ImClientBatchForwardMessageLift : (uniffi.im_entity.RustBuffer.ByValue) -> ImBatchForwardResult {
    override fun invoke(it: uniffi.im_entity.RustBuffer.ByValue): ImBatchForwardResult =
        FfiConverterTypeImBatchForwardResult.lift(it)
}
