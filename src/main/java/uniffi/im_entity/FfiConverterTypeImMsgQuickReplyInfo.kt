/*
 * Converts an ImMsgQuickReplyInfo to and from a ByteBuffer, one field after another. The fields
 * are two strings, two longs, an int and a list of ImReplyUserInfo entries. Only values are
 * written, never field names, so read depends entirely on all three methods keeping the order
 * chatId, msgId, replyId, ctime, total, items.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImMsgQuickReplyInfo: FfiConverterRustBuffer<ImMsgQuickReplyInfo> {
    override fun read(buf: ByteBuffer): ImMsgQuickReplyInfo {
        return ImMsgQuickReplyInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceTypeImReplyUserInfo.read(buf),
        )
    }

    /**
     * The size is the sum of what each field's converter reports, using the same converters that
     * write uses.
     */
    override fun allocationSize(value: ImMsgQuickReplyInfo) = (
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterString.allocationSize(value.msgId) +
            FfiConverterLong.allocationSize(value.replyId) +
            FfiConverterLong.allocationSize(value.ctime) +
            FfiConverterInt.allocationSize(value.total) +
            FfiConverterSequenceTypeImReplyUserInfo.allocationSize(value.items)
    )

    override fun write(value: ImMsgQuickReplyInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.chatId, buf)
        FfiConverterString.write(value.msgId, buf)
        FfiConverterLong.write(value.replyId, buf)
        FfiConverterLong.write(value.ctime, buf)
        FfiConverterInt.write(value.total, buf)
        FfiConverterSequenceTypeImReplyUserInfo.write(value.items, buf)
    }
}
