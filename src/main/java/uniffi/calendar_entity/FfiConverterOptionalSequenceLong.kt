/*
 * Serializes List<Long>? as a tag byte, 0 for null and 1 otherwise, followed by the list in
 * FfiConverterSequenceLong's format only when present.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceLong: FfiConverterRustBuffer<List<Long>?> {
    override fun read(buf: ByteBuffer): List<Long>? {
        // Null and empty differ: null is tag 0 alone, while an empty list is tag 1 plus its
        // encoding.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceLong.read(buf)
    }

    override fun allocationSize(value: List<Long>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceLong.allocationSize(value)
        }
    }

    override fun write(value: List<Long>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceLong.write(value, buf)
        }
    }
}
