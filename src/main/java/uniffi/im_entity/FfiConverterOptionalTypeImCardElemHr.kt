/*
 * Converts a nullable ImCardElemHr to a tagged RustBuffer form: byte 0 alone for null, or byte 1
 * followed by the FfiConverterTypeImCardElemHr encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardElemHr: FfiConverterRustBuffer<ImCardElemHr?> {
    override fun read(buf: ByteBuffer): ImCardElemHr? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // The tag byte has already been consumed here, so the inner read starts at the payload.
        return FfiConverterTypeImCardElemHr.read(buf)
    }

    override fun allocationSize(value: ImCardElemHr?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardElemHr.allocationSize(value)
        }
    }

    override fun write(value: ImCardElemHr?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardElemHr.write(value, buf)
        }
    }
}
