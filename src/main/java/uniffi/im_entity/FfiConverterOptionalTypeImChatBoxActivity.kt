/*
 * Serializes an optional ImChatBoxActivity as tag byte 0 for null, or tag 1 followed by the inner
 * converter's bytes; read consumes the tag before deciding whether to decode further.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatBoxActivity: FfiConverterRustBuffer<ImChatBoxActivity?> {
    override fun read(buf: ByteBuffer): ImChatBoxActivity? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatBoxActivity.read(buf)
    }

    override fun allocationSize(value: ImChatBoxActivity?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra byte is the tag, so a present value sizes to the inner size plus one.
            return 1UL + FfiConverterTypeImChatBoxActivity.allocationSize(value)
        }
    }

    override fun write(value: ImChatBoxActivity?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatBoxActivity.write(value, buf)
        }
    }
}
