/*
 * Converts a possibly null ImCardNote to and from a byte buffer: a leading 0 byte means null, and
 * a 1 byte means a FfiConverterTypeImCardNote record follows.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardNote: FfiConverterRustBuffer<ImCardNote?> {
    override fun read(buf: ByteBuffer): ImCardNote? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardNote.read(buf)
    }

    override fun allocationSize(value: ImCardNote?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The size mirrors write: if the note encodes to 20 bytes, this returns 21.
            return 1UL + FfiConverterTypeImCardNote.allocationSize(value)
        }
    }

    override fun write(value: ImCardNote?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardNote.write(value, buf)
        }
    }
}
