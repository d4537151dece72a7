/*
 * Serializes an optional ImCardCarousel as a presence byte plus, when set, the carousel's own
 * encoding from FfiConverterTypeImCardCarousel.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardCarousel: FfiConverterRustBuffer<ImCardCarousel?> {
    override fun read(buf: ByteBuffer): ImCardCarousel? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardCarousel.read(buf)
    }

    override fun allocationSize(value: ImCardCarousel?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A carousel whose encoding needs 20 bytes therefore takes 21 here, and null takes 1.
            return 1UL + FfiConverterTypeImCardCarousel.allocationSize(value)
        }
    }

    override fun write(value: ImCardCarousel?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardCarousel.write(value, buf)
        }
    }
}
