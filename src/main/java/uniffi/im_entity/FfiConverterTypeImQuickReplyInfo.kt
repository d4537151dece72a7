/*
 * Converts ImQuickReplyInfo to and from a ByteBuffer by passing each field, in a fixed order, to
 * that field's own converter: three strings, a Long, a sequence of ImQuickReplyUserInfo, then an
 * Int. read, allocationSize and write must all go through the fields in this same order, because
 * the buffer holds no field names to tell one value from the next.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImQuickReplyInfo: FfiConverterRustBuffer<ImQuickReplyInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImQuickReplyInfo {
        return ImQuickReplyInfo(
            `chatId` = FfiConverterString.read(buf),
            `msgId` = FfiConverterString.read(buf),
            `replyId` = FfiConverterString.read(buf),
            `ctime` = FfiConverterLong.read(buf),
            `items` = FfiConverterSequenceTypeImQuickReplyUserInfo.read(buf),
            `total` = FfiConverterInt.read(buf),
        )
    }

    /**
     * Sums the size each field converter reports, so a buffer of this size holds what write emits
     * as long as each converter's size agrees with its own write.
     */
    override fun allocationSize(value: ImQuickReplyInfo) = (
            FfiConverterString.allocationSize(value.`chatId`) +
            FfiConverterString.allocationSize(value.`msgId`) +
            FfiConverterString.allocationSize(value.`replyId`) +
            FfiConverterLong.allocationSize(value.`ctime`) +
            FfiConverterSequenceTypeImQuickReplyUserInfo.allocationSize(value.`items`) +
            FfiConverterInt.allocationSize(value.`total`)
    )

    override fun write(value: ImQuickReplyInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`chatId`, buf)
        FfiConverterString.write(value.`msgId`, buf)
        FfiConverterString.write(value.`replyId`, buf)
        FfiConverterLong.write(value.`ctime`, buf)
        FfiConverterSequenceTypeImQuickReplyUserInfo.write(value.`items`, buf)
        FfiConverterInt.write(value.`total`, buf)
    }
}
