/*
 * Reads and writes an optional ImCardActionContent: a leading byte marks presence, and
 * FfiConverterTypeImCardActionContent handles the payload that follows a set flag.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardActionContent: FfiConverterRustBuffer<ImCardActionContent?> {
    override fun read(buf: ByteBuffer): ImCardActionContent? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardActionContent.read(buf)
    }

    override fun allocationSize(value: ImCardActionContent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardActionContent.allocationSize(value)
        }
    }

    override fun write(value: ImCardActionContent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The flag must come before the payload so read can check it before passing the rest
            // to the inner reader.
            buf.put(1)
            FfiConverterTypeImCardActionContent.write(value, buf)
        }
    }
}
