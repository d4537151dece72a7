/*
 * Reads and writes an optional ImChatMsgAttrs as a single tag byte plus, for non-null values, the
 * bytes of FfiConverterTypeImChatMsgAttrs.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatMsgAttrs: FfiConverterRustBuffer<ImChatMsgAttrs?> {
    override fun read(buf: ByteBuffer): ImChatMsgAttrs? {
        // A zero tag returns null without touching later bytes, leaving the buffer just past the
        // tag.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatMsgAttrs.read(buf)
    }

    override fun allocationSize(value: ImChatMsgAttrs?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatMsgAttrs.allocationSize(value)
        }
    }

    override fun write(value: ImChatMsgAttrs?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatMsgAttrs.write(value, buf)
        }
    }
}
