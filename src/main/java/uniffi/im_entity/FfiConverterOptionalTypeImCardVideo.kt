/*
 * Marks whether an ImCardVideo is present with one byte before its FfiConverterTypeImCardVideo
 * encoding, so a null video takes a single byte in the buffer.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardVideo: FfiConverterRustBuffer<ImCardVideo?> {
    override fun read(buf: ByteBuffer): ImCardVideo? {
        // Only a zero byte yields null; a 1, or any other nonzero value, leads to decoding a
        // video.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardVideo.read(buf)
    }

    override fun allocationSize(value: ImCardVideo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardVideo.allocationSize(value)
        }
    }

    override fun write(value: ImCardVideo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardVideo.write(value, buf)
        }
    }
}
