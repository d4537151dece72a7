/*
 * Decodes a search-first-message buffer into a message, or null when none is present.
 */
package uniffi.kimcore

import uniffi.im_entity.ImMessage

internal object SearchFirstMsgResult : (RustBuffer.ByValue) -> ImMessage? {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalTypeImMessage.lift(it)
}
