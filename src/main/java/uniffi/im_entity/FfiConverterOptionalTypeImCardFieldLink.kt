/*
 * Encodes a nullable ImCardFieldLink as a one-byte tag, 0 for null and 1 for present, followed by
 * the inner converter's bytes when present. Read, write and allocationSize must stay in step.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardFieldLink: FfiConverterRustBuffer<ImCardFieldLink?> {
    override fun read(buf: ByteBuffer): ImCardFieldLink? {
        // Any nonzero tag reads as present, and the tag byte is consumed either way.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardFieldLink.read(buf)
    }

    override fun allocationSize(value: ImCardFieldLink?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardFieldLink.allocationSize(value)
        }
    }

    override fun write(value: ImCardFieldLink?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardFieldLink.write(value, buf)
        }
    }
}
