/*
 * Encodes an optional ImFileMessageBody as a presence byte and, when present, its converter's
 * bytes; allocationSize counts the same bytes that write emits.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImFileMessageBody: FfiConverterRustBuffer<ImFileMessageBody?> {
    override fun read(buf: ByteBuffer): ImFileMessageBody? {
        // The tag byte leaves the buffer here even for null, so the next field starts right after
        // it.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImFileMessageBody.read(buf)
    }

    override fun allocationSize(value: ImFileMessageBody?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImFileMessageBody.allocationSize(value)
        }
    }

    override fun write(value: ImFileMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImFileMessageBody.write(value, buf)
        }
    }
}
