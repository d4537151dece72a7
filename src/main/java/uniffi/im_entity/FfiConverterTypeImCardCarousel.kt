/*
 * Converts an image carousel record to and from a byte buffer, handling the image sequence first
 * and then the extra string, in the same order for reading, sizing and writing.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardCarousel : FfiConverterRustBuffer<ImCardCarousel> {
    override fun read(buf: ByteBuffer): ImCardCarousel {
        // The arguments are positional and match the order that write emits.
        return ImCardCarousel(
            FfiConverterSequenceTypeImCardImage.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardCarousel) = (
        FfiConverterSequenceTypeImCardImage.allocationSize(value.elements) +
            FfiConverterString.allocationSize(value.extra)
    )

    override fun write(value: ImCardCarousel, buf: ByteBuffer) {
        FfiConverterSequenceTypeImCardImage.write(value.elements, buf)
        FfiConverterString.write(value.extra, buf)
    }
}
