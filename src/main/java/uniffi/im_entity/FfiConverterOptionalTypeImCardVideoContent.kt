/*
 * Wraps the ImCardVideoContent converter so a nullable value travels as a one-byte tag, zero for
 * null and one for present, followed by the inner bytes only when present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImCardVideoContent: FfiConverterRustBuffer<ImCardVideoContent?> {
    override fun read(buf: ByteBuffer): ImCardVideoContent? {
        // Only zero means null; any other tag byte leads to an inner read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardVideoContent.read(buf)
    }

    override fun allocationSize(value: ImCardVideoContent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardVideoContent.allocationSize(value)
        }
    }

    override fun write(value: ImCardVideoContent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardVideoContent.write(value, buf)
        }
    }
}
