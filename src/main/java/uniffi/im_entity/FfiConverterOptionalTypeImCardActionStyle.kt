/*
 * Maps a nullable ImCardActionStyle onto a buffer layout of one marker byte, 0 or 1, with the
 * style's encoding added only after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardActionStyle: FfiConverterRustBuffer<ImCardActionStyle?> {
    override fun read(buf: ByteBuffer): ImCardActionStyle? {
        // A zero marker returns null without reading further, leaving the buffer just past the
        // marker.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardActionStyle.read(buf)
    }

    override fun allocationSize(value: ImCardActionStyle?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardActionStyle.allocationSize(value)
        }
    }

    override fun write(value: ImCardActionStyle?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardActionStyle.write(value, buf)
        }
    }
}
