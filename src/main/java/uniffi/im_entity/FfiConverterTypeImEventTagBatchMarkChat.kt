/*
 * Serialises ImEventTagBatchMarkChat, a long tagId followed by a sequence of chat id strings, to
 * and from a byte buffer in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImEventTagBatchMarkChat: FfiConverterRustBuffer<ImEventTagBatchMarkChat> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImEventTagBatchMarkChat {
        return ImEventTagBatchMarkChat(
            `tagId` = FfiConverterLong.read(buf),
            `chatIds` = FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The total is the fixed tagId width plus the sequence size, which grows with the number and
     * length of the chat ids.
     */
    override fun allocationSize(value: ImEventTagBatchMarkChat) = (
            FfiConverterLong.allocationSize(value.`tagId`) +
            FfiConverterSequenceString.allocationSize(value.`chatIds`)
    )

    override fun write(value: ImEventTagBatchMarkChat, buf: ByteBuffer) {
        FfiConverterLong.write(value.`tagId`, buf)
        FfiConverterSequenceString.write(value.`chatIds`, buf)
    }
}
