/*
 * Encodes an ImCardFieldLink as an optional text-content value followed by the url and extra
 * strings, and decodes it in the same order. content may be absent; its own optional converter
 * decides how that is encoded, and this object passes the value through unchecked.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardFieldLink: FfiConverterRustBuffer<ImCardFieldLink> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardFieldLink {
        return ImCardFieldLink(
            `content` = FfiConverterOptionalTypeImCardTextContent.read(buf),
            `url` = FfiConverterString.read(buf),
            `extra` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardFieldLink) = (
            FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`content`) +
            FfiConverterString.allocationSize(value.`url`) +
            FfiConverterString.allocationSize(value.`extra`)
    )

    /**
     * content is written first, so url and extra begin wherever the content encoding ends.
     */
    override fun write(value: ImCardFieldLink, buf: ByteBuffer) {
        FfiConverterOptionalTypeImCardTextContent.write(value.`content`, buf)
        FfiConverterString.write(value.`url`, buf)
        FfiConverterString.write(value.`extra`, buf)
    }
}
