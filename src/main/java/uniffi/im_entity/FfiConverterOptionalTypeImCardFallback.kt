/*
 * Wraps FfiConverterTypeImCardFallback so a missing ImCardFallback can cross the RustBuffer, using
 * a 0 or 1 prefix byte to mark absence or presence.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardFallback: FfiConverterRustBuffer<ImCardFallback?> {
    override fun read(buf: ByteBuffer): ImCardFallback? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardFallback.read(buf)
    }

    override fun allocationSize(value: ImCardFallback?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardFallback.allocationSize(value)
        }
    }

    override fun write(value: ImCardFallback?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Writing 1 then the payload keeps the layout that read expects and that
            // allocationSize counted.
            buf.put(1)
            FfiConverterTypeImCardFallback.write(value, buf)
        }
    }
}
