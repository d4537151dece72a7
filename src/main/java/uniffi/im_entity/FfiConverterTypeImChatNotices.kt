/*
 * Serializes ImChatNotices as a sequence of notices, then lastMsgSeq, then total, and read
 * consumes the fields in exactly the order write emits them.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImChatNotices: FfiConverterRustBuffer<ImChatNotices> {
    override fun read(buf: ByteBuffer): ImChatNotices {
        // The sequence comes first, so its converter has to consume its whole length before
        // lastMsgSeq is read; misreading it shifts every later field.
        return ImChatNotices(
            notices = FfiConverterSequenceTypeImChatMsgNotice.read(buf),
            lastMsgSeq = FfiConverterLong.read(buf),
            total = FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImChatNotices) = (
            FfiConverterSequenceTypeImChatMsgNotice.allocationSize(value.notices) +
            FfiConverterLong.allocationSize(value.lastMsgSeq) +
            FfiConverterInt.allocationSize(value.total)
    )

    override fun write(value: ImChatNotices, buf: ByteBuffer) {
        FfiConverterSequenceTypeImChatMsgNotice.write(value.notices, buf)
        FfiConverterLong.write(value.lastMsgSeq, buf)
        FfiConverterInt.write(value.total, buf)
    }
}
