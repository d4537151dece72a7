/*
 * Serializes an ImChatMsgNotice as msgId, msgSeq, chatId, the notices sequence and an optional
 * chatBoxId, in that order. Each field is handed to its own converter. read, write and
 * allocationSize must keep the same order, since fields are read back purely by position.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatMsgNotice: FfiConverterRustBuffer<ImChatMsgNotice> {
    override fun read(buf: ByteBuffer): ImChatMsgNotice {
        return ImChatMsgNotice(
            msgId = FfiConverterString.read(buf),
            msgSeq = FfiConverterLong.read(buf),
            chatId = FfiConverterString.read(buf),
            notices = FfiConverterSequenceTypeImChatNotice.read(buf),
            chatBoxId = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ImChatMsgNotice): ULong = (
            FfiConverterString.allocationSize(value.msgId) +
            FfiConverterLong.allocationSize(value.msgSeq) +
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterSequenceTypeImChatNotice.allocationSize(value.notices) +
            FfiConverterOptionalString.allocationSize(value.chatBoxId)
    )

    override fun write(value: ImChatMsgNotice, buf: ByteBuffer) {
        FfiConverterString.write(value.msgId, buf)
        FfiConverterLong.write(value.msgSeq, buf)
        FfiConverterString.write(value.chatId, buf)
        // The whole notices list is written by the sequence converter, between chatId and
        // chatBoxId.
        FfiConverterSequenceTypeImChatNotice.write(value.notices, buf)
        FfiConverterOptionalString.write(value.chatBoxId, buf)
    }
}
