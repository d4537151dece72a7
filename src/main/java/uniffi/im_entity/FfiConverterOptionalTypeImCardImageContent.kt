/*
 * Encodes a nullable ImCardImageContent as a one-byte tag, 0 for null and 1 for present, then the
 * inner converter's bytes. Size, read and write all follow this same layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardImageContent: FfiConverterRustBuffer<ImCardImageContent?> {
    override fun read(buf: ByteBuffer): ImCardImageContent? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardImageContent.read(buf)
    }

    override fun allocationSize(value: ImCardImageContent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardImageContent.allocationSize(value)
        }
    }

    override fun write(value: ImCardImageContent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must come before the content, because read checks it before it calls the
            // inner read.
            buf.put(1)
            FfiConverterTypeImCardImageContent.write(value, buf)
        }
    }
}
