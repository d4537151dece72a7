/*
 * Encodes a nullable String as a tag byte, 0 for null or 1 followed by a length-prefixed UTF-8
 * string. read treats any nonzero tag as present. Null reserves 1 byte and "ab" reserves a worst
 * case of 1 + 10 = 11.
 */
package uniffi.cache_kv

import java.nio.ByteBuffer

public object FfiConverterOptionalString: FfiConverterRustBuffer<kotlin.String?> {
    override fun read(buf: ByteBuffer): kotlin.String? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterString.read(buf)
    }

    override fun allocationSize(value: kotlin.String?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterString.allocationSize(value)
        }
    }

    override fun write(value: kotlin.String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}
