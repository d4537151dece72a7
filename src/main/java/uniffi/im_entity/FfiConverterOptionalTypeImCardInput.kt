/*
 * Encodes a nullable ImCardInput as a presence byte followed by FfiConverterTypeImCardInput's
 * bytes when present. A null takes exactly one byte.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardInput: FfiConverterRustBuffer<ImCardInput?> {
    override fun read(buf: ByteBuffer): ImCardInput? {
        // Any nonzero tag counts as present, even though write only puts 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardInput.read(buf)
    }

    override fun allocationSize(value: ImCardInput?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardInput.allocationSize(value)
        }
    }

    override fun write(value: ImCardInput?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardInput.write(value, buf)
        }
    }
}
