/*
 * Encodes a nullable ImChatMsgReadStatus in a byte buffer as a one-byte presence tag, followed by
 * the value's own encoding only when it is present. Reading, sizing and writing must agree on this
 * layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImChatMsgReadStatus: FfiConverterRustBuffer<ImChatMsgReadStatus?> {
    override fun read(buf: ByteBuffer): ImChatMsgReadStatus? {
        // Any nonzero tag byte counts as present; only 0 yields null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatMsgReadStatus.read(buf)
    }

    override fun allocationSize(value: ImChatMsgReadStatus?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatMsgReadStatus.allocationSize(value)
        }
    }

    override fun write(value: ImChatMsgReadStatus?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatMsgReadStatus.write(value, buf)
        }
    }
}
