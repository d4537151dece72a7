/*
 * Encodes a nullable ImCardConfig as a one-byte presence flag followed, when non-null, by the
 * FfiConverterTypeImCardConfig bytes; read consumes what write produces.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardConfig: FfiConverterRustBuffer<ImCardConfig?> {
    override fun read(buf: ByteBuffer): ImCardConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardConfig.read(buf)
    }

    override fun allocationSize(value: ImCardConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra byte counts the presence flag, so a null value still needs exactly 1.
            return 1UL + FfiConverterTypeImCardConfig.allocationSize(value)
        }
    }

    override fun write(value: ImCardConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardConfig.write(value, buf)
        }
    }
}
