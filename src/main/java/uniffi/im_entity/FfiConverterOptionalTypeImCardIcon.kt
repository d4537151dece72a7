/*
 * Encodes a nullable ImCardIcon as a one-byte tag followed by the icon's bytes when present. The
 * tag is 0 for null and 1 for present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardIcon: FfiConverterRustBuffer<ImCardIcon?> {
    override fun read(buf: ByteBuffer): ImCardIcon? {
        // Any nonzero tag reads as present, so the inner read must follow straight after.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardIcon.read(buf)
    }

    override fun allocationSize(value: ImCardIcon?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardIcon.allocationSize(value)
        }
    }

    override fun write(value: ImCardIcon?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardIcon.write(value, buf)
        }
    }
}
