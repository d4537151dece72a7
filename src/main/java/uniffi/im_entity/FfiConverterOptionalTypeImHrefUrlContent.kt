/*
 * Encodes a nullable ImHrefUrlContent as a single tag byte, where 0 means null and 1 means a value
 * follows, and hands the value itself to the ImHrefUrlContent converter in both directions.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImHrefUrlContent: FfiConverterRustBuffer<ImHrefUrlContent?> {
    override fun read(buf: ByteBuffer): ImHrefUrlContent? {
        // Reading must consume the tag before the payload.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImHrefUrlContent.read(buf)
    }

    override fun allocationSize(value: ImHrefUrlContent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImHrefUrlContent.allocationSize(value)
        }
    }

    override fun write(value: ImHrefUrlContent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImHrefUrlContent.write(value, buf)
        }
    }
}
