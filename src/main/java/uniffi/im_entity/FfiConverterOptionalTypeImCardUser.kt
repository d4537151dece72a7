/*
 * Turns an optional ImCardUser into bytes and back, using a leading byte of 0 for null and 1 for a
 * user whose FfiConverterTypeImCardUser encoding comes next.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardUser: FfiConverterRustBuffer<ImCardUser?> {
    override fun read(buf: ByteBuffer): ImCardUser? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardUser.read(buf)
    }

    override fun allocationSize(value: ImCardUser?): ULong {
        if (value == null) {
            // A null user takes one byte, matching the single put(0) in write.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardUser.allocationSize(value)
        }
    }

    override fun write(value: ImCardUser?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardUser.write(value, buf)
        }
    }
}
