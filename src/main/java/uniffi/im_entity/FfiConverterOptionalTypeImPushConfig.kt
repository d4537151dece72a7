/*
 * Encodes and decodes an optional ImPushConfig as a flag byte, 0 for absent and 1 for present,
 * followed by the FfiConverterTypeImPushConfig bytes only when the value is present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImPushConfig: FfiConverterRustBuffer<ImPushConfig?> {
    override fun read(buf: ByteBuffer): ImPushConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImPushConfig.read(buf)
    }

    override fun allocationSize(value: ImPushConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImPushConfig.allocationSize(value)
        }
    }

    override fun write(value: ImPushConfig?, buf: ByteBuffer) {
        if (value == null) {
            // Writing only the zero byte keeps a null within the single byte that allocationSize
            // reserved.
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImPushConfig.write(value, buf)
        }
    }
}
