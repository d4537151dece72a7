/*
 * Serializes an ImChatMsgReadStatus with total and unread as ints, isRead as a boolean, then the
 * mentionReadUsers string list. read, write and allocationSize keep that one field order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatMsgReadStatus: FfiConverterRustBuffer<ImChatMsgReadStatus> {
    override fun read(buf: ByteBuffer): ImChatMsgReadStatus {
        return ImChatMsgReadStatus(
            total = FfiConverterInt.read(buf),
            unread = FfiConverterInt.read(buf),
            isRead = FfiConverterBoolean.read(buf),
            mentionReadUsers = FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: ImChatMsgReadStatus): ULong = (
            FfiConverterInt.allocationSize(value.total) +
            FfiConverterInt.allocationSize(value.unread) +
            FfiConverterBoolean.allocationSize(value.isRead) +
            FfiConverterSequenceString.allocationSize(value.mentionReadUsers)
    )

    override fun write(value: ImChatMsgReadStatus, buf: ByteBuffer) {
        FfiConverterInt.write(value.total, buf)
        FfiConverterInt.write(value.unread, buf)
        FfiConverterBoolean.write(value.isRead, buf)
        FfiConverterSequenceString.write(value.mentionReadUsers, buf)
    }
}
