/*
 * Carries a nullable ImCardColumnSet across the RustBuffer as one tag byte, then the
 * FfiConverterTypeImCardColumnSet encoding only when the value is present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardColumnSet: FfiConverterRustBuffer<ImCardColumnSet?> {
    override fun read(buf: ByteBuffer): ImCardColumnSet? {
        // Only a zero tag means null; any other tag byte is read as present and the payload
        // follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardColumnSet.read(buf)
    }

    override fun allocationSize(value: ImCardColumnSet?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardColumnSet.allocationSize(value)
        }
    }

    override fun write(value: ImCardColumnSet?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardColumnSet.write(value, buf)
        }
    }
}
