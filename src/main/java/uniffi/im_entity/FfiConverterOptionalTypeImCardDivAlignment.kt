/*
 * Serializes an optional ImCardDivAlignment as a single tag byte plus, when set, the bytes of
 * FfiConverterTypeImCardDivAlignment; allocationSize sizes the buffer for exactly what write
 * emits.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardDivAlignment: FfiConverterRustBuffer<ImCardDivAlignment?> {
    override fun read(buf: ByteBuffer): ImCardDivAlignment? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardDivAlignment.read(buf)
    }

    override fun allocationSize(value: ImCardDivAlignment?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardDivAlignment.allocationSize(value)
        }
    }

    override fun write(value: ImCardDivAlignment?, buf: ByteBuffer) {
        // Null is written as the lone byte 0, matching the 1UL that allocationSize reports for it.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardDivAlignment.write(value, buf)
        }
    }
}
