/*
 * Serializes ImChatMsgAttrs, whose only field is userClearChatMsgSeq, as a single long through
 * FfiConverterLong, so its size and layout are exactly those of that long.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatMsgAttrs: FfiConverterRustBuffer<ImChatMsgAttrs> {
    override fun read(buf: ByteBuffer): ImChatMsgAttrs {
        return ImChatMsgAttrs(
            userClearChatMsgSeq = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImChatMsgAttrs): ULong = (
            FfiConverterLong.allocationSize(value.userClearChatMsgSeq)
    )

    override fun write(value: ImChatMsgAttrs, buf: ByteBuffer) {
        FfiConverterLong.write(value.userClearChatMsgSeq, buf)
    }
}
