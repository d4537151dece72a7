/*
 * Handles ImSendMode values that may be null by writing a tag byte first and, only for a present
 * value, the FfiConverterTypeImSendMode encoding after it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImSendMode: FfiConverterRustBuffer<ImSendMode?> {
    override fun read(buf: ByteBuffer): ImSendMode? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImSendMode.read(buf)
    }

    override fun allocationSize(value: ImSendMode?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImSendMode.allocationSize(value)
        }
    }

    override fun write(value: ImSendMode?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Tag 1 signals to read that an inner value follows immediately in the same buffer.
            buf.put(1)
            FfiConverterTypeImSendMode.write(value, buf)
        }
    }
}
