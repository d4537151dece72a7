/*
 * Converts ImChatBoxInfo? to and from a buffer as a one-byte null marker followed, when not null,
 * by the encoding from FfiConverterTypeImChatBoxInfo.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatBoxInfo: FfiConverterRustBuffer<ImChatBoxInfo?> {
    override fun read(buf: ByteBuffer): ImChatBoxInfo? {
        // Reading the tag advances the buffer by one byte whether or not a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatBoxInfo.read(buf)
    }

    override fun allocationSize(value: ImChatBoxInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatBoxInfo.allocationSize(value)
        }
    }

    override fun write(value: ImChatBoxInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatBoxInfo.write(value, buf)
        }
    }
}
