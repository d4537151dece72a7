/*
 * Wraps FfiConverterTypeImReplyMsg so that ImReplyMsg can be null, prefixing every encoding with a
 * tag byte that read checks before touching the inner bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImReplyMsg: FfiConverterRustBuffer<ImReplyMsg?> {
    override fun read(buf: ByteBuffer): ImReplyMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImReplyMsg.read(buf)
    }

    override fun allocationSize(value: ImReplyMsg?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImReplyMsg.allocationSize(value)
        }
    }

    override fun write(value: ImReplyMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must precede the inner bytes because read consumes it first to decide
            // whether anything follows.
            buf.put(1)
            FfiConverterTypeImReplyMsg.write(value, buf)
        }
    }
}
