/*
 * Serialises an ImDraft to and from a byte buffer: the strings chatId, assumerId and content,
 * followed by the long updateTime, in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImDraft: FfiConverterRustBuffer<ImDraft> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImDraft {
        return ImDraft(
            `chatId` = FfiConverterString.read(buf),
            `assumerId` = FfiConverterString.read(buf),
            `content` = FfiConverterString.read(buf),
            `updateTime` = FfiConverterLong.read(buf),
        )
    }

    /**
     * The three string sizes vary with their text, while the long for updateTime has a fixed
     * width, so only the string part of the total changes from draft to draft.
     */
    override fun allocationSize(value: ImDraft) = (
            FfiConverterString.allocationSize(value.`chatId`) +
            FfiConverterString.allocationSize(value.`assumerId`) +
            FfiConverterString.allocationSize(value.`content`) +
            FfiConverterLong.allocationSize(value.`updateTime`)
    )

    override fun write(value: ImDraft, buf: ByteBuffer) {
        FfiConverterString.write(value.`chatId`, buf)
        FfiConverterString.write(value.`assumerId`, buf)
        FfiConverterString.write(value.`content`, buf)
        // updateTime is written last, after all the variable-length strings, so read reaches it
        // only after consuming them.
        FfiConverterLong.write(value.`updateTime`, buf)
    }
}
