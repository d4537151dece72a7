/*
 * Wraps FfiConverterSequenceTypeImChatBoxUnreadChat with a tag byte, so a null list is told apart
 * from an empty one: null is a single 0, while a list is a 1 followed by its encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeImChatBoxUnreadChat: FfiConverterRustBuffer<List<ImChatBoxUnreadChat>?> {
    override fun read(buf: ByteBuffer): List<ImChatBoxUnreadChat>? {
        // Any nonzero tag means a list follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeImChatBoxUnreadChat.read(buf)
    }

    override fun allocationSize(value: List<ImChatBoxUnreadChat>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Costs one byte on top of the list's own size.
            return 1UL + FfiConverterSequenceTypeImChatBoxUnreadChat.allocationSize(value)
        }
    }

    override fun write(value: List<ImChatBoxUnreadChat>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeImChatBoxUnreadChat.write(value, buf)
        }
    }
}
