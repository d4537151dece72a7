/*
 * Converts a chat-creator record to and from a byte buffer as two strings, userId then corpId.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatCreator: FfiConverterRustBuffer<ImChatCreator> {
    override fun read(buf: ByteBuffer): ImChatCreator {
        return ImChatCreator(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImChatCreator) = (
            FfiConverterString.allocationSize(value.`userId`) +
            FfiConverterString.allocationSize(value.`corpId`)
    )

    override fun write(value: ImChatCreator, buf: ByteBuffer) {
        // Both fields are strings, so swapping these writes, or the two reads, would still run but
        // would exchange userId and corpId.
        FfiConverterString.write(value.`userId`, buf)
        FfiConverterString.write(value.`corpId`, buf)
    }
}
