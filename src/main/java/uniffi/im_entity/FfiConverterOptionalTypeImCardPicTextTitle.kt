/*
 * Reads and writes an optional ImCardPicTextTitle by putting a single flag byte first; read, write
 * and allocationSize must agree on that one extra byte.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardPicTextTitle: FfiConverterRustBuffer<ImCardPicTextTitle?> {
    override fun read(buf: ByteBuffer): ImCardPicTextTitle? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // The flag byte has already been consumed here, so the buffer is positioned at the nested
        // title's encoding.
        return FfiConverterTypeImCardPicTextTitle.read(buf)
    }

    override fun allocationSize(value: ImCardPicTextTitle?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardPicTextTitle.allocationSize(value)
        }
    }

    override fun write(value: ImCardPicTextTitle?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardPicTextTitle.write(value, buf)
        }
    }
}
