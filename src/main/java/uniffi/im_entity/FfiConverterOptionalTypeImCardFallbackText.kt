/*
 * Encodes a nullable ImCardFallbackText in a RustBuffer as a presence byte followed, only when
 * non-null, by the FfiConverterTypeImCardFallbackText bytes; read, write and allocationSize share
 * this layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardFallbackText: FfiConverterRustBuffer<ImCardFallbackText?> {
    override fun read(buf: ByteBuffer): ImCardFallbackText? {
        if (buf.get().toInt() == 0) {
            // Null is returned whenever the tag is 0; any nonzero byte leads to decoding the
            // payload.
            return null
        }
        return FfiConverterTypeImCardFallbackText.read(buf)
    }

    override fun allocationSize(value: ImCardFallbackText?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardFallbackText.allocationSize(value)
        }
    }

    override fun write(value: ImCardFallbackText?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardFallbackText.write(value, buf)
        }
    }
}
