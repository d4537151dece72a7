/*
 * Encodes a nullable byte array as a tag byte, 0 for null and 1 for present. When present,
 * FfiConverterByteArray's length-prefixed bytes follow the tag.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterOptionalByteArray: FfiConverterRustBuffer<kotlin.ByteArray?> {
    override fun read(buf: ByteBuffer): kotlin.ByteArray? {
        // Only tag 0 means null; any other tag byte is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterByteArray.read(buf)
    }

    override fun allocationSize(value: kotlin.ByteArray?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A 3-byte array needs 1 + 4 + 3 = 8 bytes.
            return 1UL + FfiConverterByteArray.allocationSize(value)
        }
    }

    override fun write(value: kotlin.ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }
}
