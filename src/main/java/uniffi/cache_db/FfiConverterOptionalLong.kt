/*
 * Encodes a nullable Long as a tag byte, 0 for null and 1 for present. When present, the 8-byte
 * Long follows the tag.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterOptionalLong: FfiConverterRustBuffer<kotlin.Long?> {
    override fun read(buf: ByteBuffer): kotlin.Long? {
        // Only tag 0 means null; any other tag byte makes the next 8 bytes be read as the value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterLong.read(buf)
    }

    override fun allocationSize(value: kotlin.Long?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present value needs 1 + 8 = 9 bytes.
            return 1UL + FfiConverterLong.allocationSize(value)
        }
    }

    override fun write(value: kotlin.Long?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterLong.write(value, buf)
        }
    }
}
