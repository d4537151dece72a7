/*
 * Decodes a kimcore result buffer into a list of ImMessage through the ImMessage sequence
 * converter.
 */
package uniffi.kimcore

import uniffi.im_entity.ImMessage

@Suppress("UNUSED_PARAMETER")
private object GetMessagesLift : (RustBuffer.ByValue) -> List<ImMessage> {
    override fun invoke(buf: RustBuffer.ByValue): List<ImMessage> = FfiConverterSequenceTypeImMessage.lift(buf)
}
