/*
 * Converts ImEventCreateRecentChatTag to and from a byte buffer: the name and chatId strings,
 * followed by the long tagId, in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImEventCreateRecentChatTag: FfiConverterRustBuffer<ImEventCreateRecentChatTag> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImEventCreateRecentChatTag {
        return ImEventCreateRecentChatTag(
            `name` = FfiConverterString.read(buf),
            `chatId` = FfiConverterString.read(buf),
            `tagId` = FfiConverterLong.read(buf),
        )
    }

    /**
     * tagId adds a fixed width, while the sizes of name and chatId vary with their text.
     */
    override fun allocationSize(value: ImEventCreateRecentChatTag) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`chatId`) +
            FfiConverterLong.allocationSize(value.`tagId`)
    )

    /**
     * Fields are written without labels, so read relies on name coming before chatId to tell the
     * two strings apart.
     */
    override fun write(value: ImEventCreateRecentChatTag, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`chatId`, buf)
        FfiConverterLong.write(value.`tagId`, buf)
    }
}
