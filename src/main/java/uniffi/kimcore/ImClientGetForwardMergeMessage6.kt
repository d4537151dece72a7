/*
 * Decodes a completed future's buffer into an ImGetForwardMergeMessagesResponse using that type's
 * converter from the im_entity package.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function1
import uniffi.im_entity.FfiConverterTypeImGetForwardMergeMessagesResponse
import uniffi.im_entity.ImGetForwardMergeMessagesResponse

/**
 * @suppress
 */
internal object ImClientGetForwardMergeMessage6: Function1<uniffi.im_entity.RustBuffer.ByValue,ImGetForwardMergeMessagesResponse> {
    /**
     * The input is already im_entity's buffer type, so it goes to the converter as is.
     */
    override fun invoke(p1: uniffi.im_entity.RustBuffer.ByValue) = FfiConverterTypeImGetForwardMergeMessagesResponse.lift(p1)

}
