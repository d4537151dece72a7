/*
 * Converts ImEventMarkRecentChatTag to and from a byte buffer: a chatId string followed by two
 * sequences of long tag ids, marked first, then deleted.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImEventMarkRecentChatTag: FfiConverterRustBuffer<ImEventMarkRecentChatTag> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImEventMarkRecentChatTag {
        // Both lists use the same sequence converter, so only their order separates marked ids
        // from deleted ones; empty lists still go through it.
        return ImEventMarkRecentChatTag(
            `chatId` = FfiConverterString.read(buf),
            `markedTagIds` = FfiConverterSequenceLong.read(buf),
            `deletedTagIds` = FfiConverterSequenceLong.read(buf),
        )
    }

    /**
     * Each sequence's size grows with its number of ids, so the total depends on the lengths of
     * both lists.
     */
    override fun allocationSize(value: ImEventMarkRecentChatTag) = (
            FfiConverterString.allocationSize(value.`chatId`) +
            FfiConverterSequenceLong.allocationSize(value.`markedTagIds`) +
            FfiConverterSequenceLong.allocationSize(value.`deletedTagIds`)
    )

    override fun write(value: ImEventMarkRecentChatTag, buf: ByteBuffer) {
        FfiConverterString.write(value.`chatId`, buf)
        FfiConverterSequenceLong.write(value.`markedTagIds`, buf)
        FfiConverterSequenceLong.write(value.`deletedTagIds`, buf)
    }
}
