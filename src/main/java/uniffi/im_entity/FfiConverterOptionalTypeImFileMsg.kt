/*
 * Serializes a nullable ImFileMsg as a tag byte, 0 for null and 1 otherwise, with the ImFileMsg
 * encoding appended after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImFileMsg: FfiConverterRustBuffer<ImFileMsg?> {
    override fun read(buf: ByteBuffer): ImFileMsg? {
        // A tag of 0 ends the read after one byte; any other tag goes on to read an ImFileMsg.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImFileMsg.read(buf)
    }

    override fun allocationSize(value: ImFileMsg?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImFileMsg.allocationSize(value)
        }
    }

    override fun write(value: ImFileMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImFileMsg.write(value, buf)
        }
    }
}
