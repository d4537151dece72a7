/*
 * Handles a nullable ImGroupChatInfo in a byte buffer by putting a presence byte first: write and
 * allocationSize treat null as that single byte, and read returns null when the byte is 0.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImGroupChatInfo: FfiConverterRustBuffer<ImGroupChatInfo?> {
    override fun read(buf: ByteBuffer): ImGroupChatInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImGroupChatInfo.read(buf)
    }

    override fun allocationSize(value: ImGroupChatInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImGroupChatInfo.allocationSize(value)
        }
    }

    override fun write(value: ImGroupChatInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The payload follows directly after the tag.
            buf.put(1)
            FfiConverterTypeImGroupChatInfo.write(value, buf)
        }
    }
}
