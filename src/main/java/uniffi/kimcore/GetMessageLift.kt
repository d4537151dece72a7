/*
 * Decodes a kimcore result buffer into an optional ImMessage through the optional ImMessage
 * converter.
 */
package uniffi.kimcore

import uniffi.im_entity.ImMessage

@Suppress("UNUSED_PARAMETER")
private object GetMessageLift : (RustBuffer.ByValue) -> ImMessage? {
    override fun invoke(buf: RustBuffer.ByValue): ImMessage? = FfiConverterOptionalTypeImMessage.lift(buf)
}
