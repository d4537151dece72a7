/*
 * Reads and writes an optional ImCustomChat as a presence byte, followed by the bytes from
 * FfiConverterTypeImCustomChat when the value is not null.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCustomChat: FfiConverterRustBuffer<ImCustomChat?> {
    override fun read(buf: ByteBuffer): ImCustomChat? {
        // Zero means null and nothing more is read; any other tag byte means a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCustomChat.read(buf)
    }

    override fun allocationSize(value: ImCustomChat?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCustomChat.allocationSize(value)
        }
    }

    override fun write(value: ImCustomChat?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCustomChat.write(value, buf)
        }
    }
}
