/*
 * Handles the nullable form of ImCardText: write emits 0 for null, or 1 and then the text's own
 * encoding, and read reverses this using that same first byte.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardText: FfiConverterRustBuffer<ImCardText?> {
    override fun read(buf: ByteBuffer): ImCardText? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardText.read(buf)
    }

    override fun allocationSize(value: ImCardText?): ULong {
        // A null needs only the flag byte and nothing after it.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardText.allocationSize(value)
        }
    }

    override fun write(value: ImCardText?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardText.write(value, buf)
        }
    }
}
