/*
 * Adds null support on top of FfiConverterTypeImStreaming: a tag byte, 0 or 1, leads the encoding,
 * and the inner bytes appear only when the tag is 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImStreaming: FfiConverterRustBuffer<ImStreaming?> {
    override fun read(buf: ByteBuffer): ImStreaming? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImStreaming.read(buf)
    }

    override fun allocationSize(value: ImStreaming?): ULong {
        // A null value costs only the single tag byte written below.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImStreaming.allocationSize(value)
        }
    }

    override fun write(value: ImStreaming?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImStreaming.write(value, buf)
        }
    }
}
