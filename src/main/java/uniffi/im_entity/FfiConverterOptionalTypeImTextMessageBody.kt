/*
 * Reads and writes an optional ImTextMessageBody using a leading presence byte, 0 for null and 1
 * for a value, with the body's own encoding following only after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImTextMessageBody: FfiConverterRustBuffer<ImTextMessageBody?> {
    override fun read(buf: ByteBuffer): ImTextMessageBody? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // Reached for any nonzero tag, and the inner read continues from the byte right after the
        // tag.
        return FfiConverterTypeImTextMessageBody.read(buf)
    }

    override fun allocationSize(value: ImTextMessageBody?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImTextMessageBody.allocationSize(value)
        }
    }

    override fun write(value: ImTextMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImTextMessageBody.write(value, buf)
        }
    }
}
