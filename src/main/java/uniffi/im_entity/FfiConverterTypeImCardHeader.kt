/*
 * Reads and writes an ImCardHeader in a fixed order: title and subTitle as optional card texts,
 * then an optional icon, an optional link, and the template string last. Every member except
 * template goes through an optional converter, so a header with all of those absent still passes
 * through each of them before template.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardHeader: FfiConverterRustBuffer<ImCardHeader> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardHeader {
        // title and subTitle use the same converter type, so only their position tells them apart
        // in the buffer.
        return ImCardHeader(
            `title` = FfiConverterOptionalTypeImCardText.read(buf),
            `subTitle` = FfiConverterOptionalTypeImCardText.read(buf),
            `icon` = FfiConverterOptionalTypeImCardHeaderIcon.read(buf),
            `link` = FfiConverterOptionalTypeImHrefUrlContent.read(buf),
            `template` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardHeader) = (
            FfiConverterOptionalTypeImCardText.allocationSize(value.`title`) +
            FfiConverterOptionalTypeImCardText.allocationSize(value.`subTitle`) +
            FfiConverterOptionalTypeImCardHeaderIcon.allocationSize(value.`icon`) +
            FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`) +
            FfiConverterString.allocationSize(value.`template`)
    )

    /**
     * The icon and link converters write their own inner fields at this point, so the header's
     * bytes contain theirs in place.
     */
    override fun write(value: ImCardHeader, buf: ByteBuffer) {
        FfiConverterOptionalTypeImCardText.write(value.`title`, buf)
        FfiConverterOptionalTypeImCardText.write(value.`subTitle`, buf)
        FfiConverterOptionalTypeImCardHeaderIcon.write(value.`icon`, buf)
        FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
        FfiConverterString.write(value.`template`, buf)
    }
}
