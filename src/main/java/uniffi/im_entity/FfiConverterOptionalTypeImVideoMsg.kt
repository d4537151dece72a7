/*
 * Serializes an optional ImVideoMsg with a one-byte null marker, where 0 ends the value and 1 is
 * followed by the FfiConverterTypeImVideoMsg encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImVideoMsg: FfiConverterRustBuffer<ImVideoMsg?> {
    override fun read(buf: ByteBuffer): ImVideoMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImVideoMsg.read(buf)
    }

    override fun allocationSize(value: ImVideoMsg?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImVideoMsg.allocationSize(value)
        }
    }

    override fun write(value: ImVideoMsg?, buf: ByteBuffer) {
        // A null value is written as the single byte 0 and nothing more, which read maps back to
        // null.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImVideoMsg.write(value, buf)
        }
    }
}
