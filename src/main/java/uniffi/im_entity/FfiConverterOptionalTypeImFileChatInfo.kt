/*
 * Wraps the ImFileChatInfo converter to handle null: the byte layout is a 0 tag alone for null, or
 * a 1 tag followed by the full ImFileChatInfo encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImFileChatInfo: FfiConverterRustBuffer<ImFileChatInfo?> {
    override fun read(buf: ByteBuffer): ImFileChatInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImFileChatInfo.read(buf)
    }

    override fun allocationSize(value: ImFileChatInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Example: if the inner encoding takes 40 bytes, this returns 41.
            return 1UL + FfiConverterTypeImFileChatInfo.allocationSize(value)
        }
    }

    override fun write(value: ImFileChatInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImFileChatInfo.write(value, buf)
        }
    }
}
