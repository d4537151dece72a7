/*
 * Encodes an optional ImUserId as a presence byte followed, when non-null, by the
 * FfiConverterTypeImUserId encoding, and decodes it in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImUserId: FfiConverterRustBuffer<ImUserId?> {
    override fun read(buf: ByteBuffer): ImUserId? {
        // A tag of 0 returns null without consuming any further bytes.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImUserId.read(buf)
    }

    override fun allocationSize(value: ImUserId?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImUserId.allocationSize(value)
        }
    }

    override fun write(value: ImUserId?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImUserId.write(value, buf)
        }
    }
}
