/*
 * Converts a nullable ImChatSettings to and from a buffer by writing a presence byte first and
 * handing the payload to FfiConverterTypeImChatSettings.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImChatSettings: FfiConverterRustBuffer<ImChatSettings?> {
    override fun read(buf: ByteBuffer): ImChatSettings? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatSettings.read(buf)
    }

    override fun allocationSize(value: ImChatSettings?): ULong {
        // Null needs only the tag byte, so its size is exactly 1.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatSettings.allocationSize(value)
        }
    }

    override fun write(value: ImChatSettings?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag goes first so that read sees it before the payload.
            buf.put(1)
            FfiConverterTypeImChatSettings.write(value, buf)
        }
    }
}
