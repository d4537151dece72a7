/*
 * Encodes a nullable ImCardMsg as a one-byte presence flag, followed by the
 * FfiConverterTypeImCardMsg encoding only when the value is non-null.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardMsg: FfiConverterRustBuffer<ImCardMsg?> {
    override fun read(buf: ByteBuffer): ImCardMsg? {
        // Any nonzero flag byte counts as present, not just 1, so the message is decoded for any
        // other value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardMsg.read(buf)
    }

    override fun allocationSize(value: ImCardMsg?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardMsg.allocationSize(value)
        }
    }

    override fun write(value: ImCardMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardMsg.write(value, buf)
        }
    }
}
