/*
 * Encodes a nullable ImCardHeader as a one-byte presence tag followed by
 * FfiConverterTypeImCardHeader's bytes, so a null costs exactly one byte.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardHeader: FfiConverterRustBuffer<ImCardHeader?> {
    override fun read(buf: ByteBuffer): ImCardHeader? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardHeader.read(buf)
    }

    override fun allocationSize(value: ImCardHeader?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra byte is the tag, so a header whose own size is 20 reserves 21.
            return 1UL + FfiConverterTypeImCardHeader.allocationSize(value)
        }
    }

    override fun write(value: ImCardHeader?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardHeader.write(value, buf)
        }
    }
}
