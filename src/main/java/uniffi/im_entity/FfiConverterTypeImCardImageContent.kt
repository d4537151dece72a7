/*
 * Converts ImCardImageContent to and from a byte buffer. It is a ten-field record that mixes
 * strings, an int, two booleans and an optional text content. read, allocationSize and write walk
 * the fields in one order, from contentType to margin, so any change to the field list must be
 * made in all three. Fixed-width fields such as method and the two flags sit between
 * variable-width strings, so a misplaced field would misalign every field after it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardImageContent: FfiConverterRustBuffer<ImCardImageContent> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardImageContent {
        // method is decoded as an int between storeKey and scaleType. size and cornerRadius are
        // carried as strings, not numbers.
        return ImCardImageContent(
            `contentType` = FfiConverterString.read(buf),
            `storeKey` = FfiConverterString.read(buf),
            `method` = FfiConverterInt.read(buf),
            `scaleType` = FfiConverterString.read(buf),
            `size` = FfiConverterString.read(buf),
            `cornerRadius` = FfiConverterString.read(buf),
            `alt` = FfiConverterOptionalTypeImCardTextContent.read(buf),
            `preview` = FfiConverterBoolean.read(buf),
            `transparent` = FfiConverterBoolean.read(buf),
            `margin` = FfiConverterString.read(buf),
        )
    }

    /**
     * Even when every string is empty, the int and the two booleans still add their fixed widths
     * to this sum.
     */
    override fun allocationSize(value: ImCardImageContent) = (
            FfiConverterString.allocationSize(value.`contentType`) +
            FfiConverterString.allocationSize(value.`storeKey`) +
            FfiConverterInt.allocationSize(value.`method`) +
            FfiConverterString.allocationSize(value.`scaleType`) +
            FfiConverterString.allocationSize(value.`size`) +
            FfiConverterString.allocationSize(value.`cornerRadius`) +
            FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`alt`) +
            FfiConverterBoolean.allocationSize(value.`preview`) +
            FfiConverterBoolean.allocationSize(value.`transparent`) +
            FfiConverterString.allocationSize(value.`margin`)
    )

    override fun write(value: ImCardImageContent, buf: ByteBuffer) {
        FfiConverterString.write(value.`contentType`, buf)
        FfiConverterString.write(value.`storeKey`, buf)
        FfiConverterInt.write(value.`method`, buf)
        FfiConverterString.write(value.`scaleType`, buf)
        FfiConverterString.write(value.`size`, buf)
        FfiConverterString.write(value.`cornerRadius`, buf)
        // alt is the only optional field, and it sits between cornerRadius and the two booleans.
        // preview and transparent are written only after its encoding ends.
        FfiConverterOptionalTypeImCardTextContent.write(value.`alt`, buf)
        FfiConverterBoolean.write(value.`preview`, buf)
        FfiConverterBoolean.write(value.`transparent`, buf)
        FfiConverterString.write(value.`margin`, buf)
    }
}
