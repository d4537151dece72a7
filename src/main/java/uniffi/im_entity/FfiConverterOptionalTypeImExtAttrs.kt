/*
 * Serializes a nullable ImExtAttrs as one tag byte, 0 for null or 1 for a value, followed by the
 * bytes that the ImExtAttrs converter produces for that value.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImExtAttrs: FfiConverterRustBuffer<ImExtAttrs?> {
    override fun read(buf: ByteBuffer): ImExtAttrs? {
        // Any nonzero tag is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImExtAttrs.read(buf)
    }

    override fun allocationSize(value: ImExtAttrs?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImExtAttrs.allocationSize(value)
        }
    }

    override fun write(value: ImExtAttrs?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImExtAttrs.write(value, buf)
        }
    }
}
