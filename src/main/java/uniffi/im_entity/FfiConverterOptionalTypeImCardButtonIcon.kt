/*
 * Carries a nullable ImCardButtonIcon through a byte buffer using a leading 0 or 1 flag, with the
 * icon's encoding present only after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardButtonIcon: FfiConverterRustBuffer<ImCardButtonIcon?> {
    override fun read(buf: ByteBuffer): ImCardButtonIcon? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardButtonIcon.read(buf)
    }

    override fun allocationSize(value: ImCardButtonIcon?): ULong {
        if (value == null) {
            // An absent icon needs exactly one byte, for the flag.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardButtonIcon.allocationSize(value)
        }
    }

    override fun write(value: ImCardButtonIcon?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Flag 1 tells read to decode an icon next.
            buf.put(1)
            FfiConverterTypeImCardButtonIcon.write(value, buf)
        }
    }
}
