/*
 * Reads and writes an ImCardImage made of an optional link, optional image content and an extra
 * string. Both optional parts go through their own converters. The content is itself a nested
 * record, so its bytes sit inside this record's bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardImage: FfiConverterRustBuffer<ImCardImage> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardImage {
        return ImCardImage(
            `link` = FfiConverterOptionalTypeImHrefUrlContent.read(buf),
            `content` = FfiConverterOptionalTypeImCardImageContent.read(buf),
            `extra` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardImage) = (
            FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`) +
            FfiConverterOptionalTypeImCardImageContent.allocationSize(value.`content`) +
            FfiConverterString.allocationSize(value.`extra`)
    )

    /**
     * link is written before content, and read decodes link before content too; both sides must
     * keep that order.
     */
    override fun write(value: ImCardImage, buf: ByteBuffer) {
        FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
        FfiConverterOptionalTypeImCardImageContent.write(value.`content`, buf)
        FfiConverterString.write(value.`extra`, buf)
    }
}
