/*
 * Serialises ImEventDeleteRecentChatTag, whose only field is the long tagId, by handing it to the
 * long converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImEventDeleteRecentChatTag: FfiConverterRustBuffer<ImEventDeleteRecentChatTag> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImEventDeleteRecentChatTag {
        return ImEventDeleteRecentChatTag(
            `tagId` = FfiConverterLong.read(buf),
        )
    }

    /**
     * With a single fixed-width field, every value of this record takes the same number of bytes.
     */
    override fun allocationSize(value: ImEventDeleteRecentChatTag) = (
            FfiConverterLong.allocationSize(value.`tagId`)
    )

    override fun write(value: ImEventDeleteRecentChatTag, buf: ByteBuffer) {
        FfiConverterLong.write(value.`tagId`, buf)
    }
}
