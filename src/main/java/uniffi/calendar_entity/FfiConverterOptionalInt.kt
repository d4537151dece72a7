/*
 * Serializes Int? as a tag byte, 0 for null and 1 otherwise, then the 4-byte Int only when
 * present.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalInt: FfiConverterRustBuffer<Int?> {
    override fun read(buf: ByteBuffer): Int? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterInt.read(buf)
    }

    override fun allocationSize(value: Int?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Example: 7 takes 1 + 4 = 5 bytes, while null takes just the tag byte.
            return 1UL + FfiConverterInt.allocationSize(value)
        }
    }

    override fun write(value: Int?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterInt.write(value, buf)
        }
    }
}
