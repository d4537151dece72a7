/*
 * Serializes an ImChatNameEvent as userId, bizUser, name, utime and chatId, passing each to the
 * long or string converter that matches its type. read, write and allocationSize keep this order,
 * since the fields are recovered only by position.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatNameEvent: FfiConverterRustBuffer<ImChatNameEvent> {
    override fun read(buf: ByteBuffer): ImChatNameEvent {
        return ImChatNameEvent(
            userId = FfiConverterLong.read(buf),
            bizUser = FfiConverterString.read(buf),
            name = FfiConverterString.read(buf),
            utime = FfiConverterLong.read(buf),
            chatId = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImChatNameEvent): ULong = (
            FfiConverterLong.allocationSize(value.userId) +
            FfiConverterString.allocationSize(value.bizUser) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterLong.allocationSize(value.utime) +
            FfiConverterString.allocationSize(value.chatId)
    )

    override fun write(value: ImChatNameEvent, buf: ByteBuffer) {
        FfiConverterLong.write(value.userId, buf)
        FfiConverterString.write(value.bizUser, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterLong.write(value.utime, buf)
        FfiConverterString.write(value.chatId, buf)
    }
}
