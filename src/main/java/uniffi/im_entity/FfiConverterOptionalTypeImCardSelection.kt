/*
 * Serializes ImCardSelection? as a tag byte and, for non-null values, the nested
 * FfiConverterTypeImCardSelection bytes after it; a null costs exactly one byte.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardSelection: FfiConverterRustBuffer<ImCardSelection?> {
    override fun read(buf: ByteBuffer): ImCardSelection? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardSelection.read(buf)
    }

    override fun allocationSize(value: ImCardSelection?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardSelection.allocationSize(value)
        }
    }

    override fun write(value: ImCardSelection?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The flag must come before the payload because read checks it first to decide whether
            // to decode anything.
            buf.put(1)
            FfiConverterTypeImCardSelection.write(value, buf)
        }
    }
}
