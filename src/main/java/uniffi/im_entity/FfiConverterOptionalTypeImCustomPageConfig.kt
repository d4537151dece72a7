/*
 * Frames a nullable ImCustomPageConfig with a single presence byte ahead of its payload, so a
 * reader knows whether to decode a value.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCustomPageConfig: FfiConverterRustBuffer<ImCustomPageConfig?> {
    override fun read(buf: ByteBuffer): ImCustomPageConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCustomPageConfig.read(buf)
    }

    override fun allocationSize(value: ImCustomPageConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, if the inner encoding takes n bytes, the reserved size is n + 1.
            return 1UL + FfiConverterTypeImCustomPageConfig.allocationSize(value)
        }
    }

    override fun write(value: ImCustomPageConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCustomPageConfig.write(value, buf)
        }
    }
}
