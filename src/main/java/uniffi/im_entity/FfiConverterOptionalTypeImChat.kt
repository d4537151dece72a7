/*
 * Puts a tag byte in front of FfiConverterTypeImChat: 0 marks null with nothing following, and 1
 * marks a chat encoded right after.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImChat: FfiConverterRustBuffer<ImChat?> {
    override fun read(buf: ByteBuffer): ImChat? {
        // Any other nonzero tag is treated like 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChat.read(buf)
    }

    override fun allocationSize(value: ImChat?): ULong {
        if (value == null) {
            // Null costs exactly one byte.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChat.allocationSize(value)
        }
    }

    override fun write(value: ImChat?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChat.write(value, buf)
        }
    }
}
