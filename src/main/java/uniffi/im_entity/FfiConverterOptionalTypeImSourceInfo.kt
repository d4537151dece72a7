/*
 * Encodes an optional ImSourceInfo as a tag byte, with 0 for null and 1 for present, and passes
 * present values to FfiConverterTypeImSourceInfo for the remaining bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImSourceInfo: FfiConverterRustBuffer<ImSourceInfo?> {
    override fun read(buf: ByteBuffer): ImSourceInfo? {
        // Reading the tag advances the buffer by one byte, so the inner read starts right after
        // it.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImSourceInfo.read(buf)
    }

    override fun allocationSize(value: ImSourceInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImSourceInfo.allocationSize(value)
        }
    }

    override fun write(value: ImSourceInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImSourceInfo.write(value, buf)
        }
    }
}
