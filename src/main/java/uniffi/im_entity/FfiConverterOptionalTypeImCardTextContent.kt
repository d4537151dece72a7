/*
 * Encodes ImCardTextContent? with a one-byte presence marker ahead of the inner
 * FfiConverterTypeImCardTextContent data; reading consumes the marker before deciding whether any
 * content follows.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardTextContent: FfiConverterRustBuffer<ImCardTextContent?> {
    override fun read(buf: ByteBuffer): ImCardTextContent? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardTextContent.read(buf)
    }

    override fun allocationSize(value: ImCardTextContent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For content whose inner size is 40 bytes, the total is 41.
            return 1UL + FfiConverterTypeImCardTextContent.allocationSize(value)
        }
    }

    override fun write(value: ImCardTextContent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardTextContent.write(value, buf)
        }
    }
}
