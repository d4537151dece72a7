/*
 * Converts an ImCardFallback, made of a tag string followed by an optional fallback text, into and
 * out of the byte buffer, with read, write and allocationSize sharing that two-field order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardFallback: FfiConverterRustBuffer<ImCardFallback> {
    override fun read(buf: ByteBuffer): ImCardFallback {
        return ImCardFallback(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardFallbackText.read(buf),
        )
    }

    override fun allocationSize(value: ImCardFallback) = (
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterOptionalTypeImCardFallbackText.allocationSize(value.`text`)
    )

    override fun write(value: ImCardFallback, buf: ByteBuffer) {
            FfiConverterString.write(value.`tag`, buf)
            // Written after tag so that it matches the order in read.
            FfiConverterOptionalTypeImCardFallbackText.write(value.`text`, buf)
    }
}
