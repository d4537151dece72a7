/*
 * Serializes an ImCardButton as fourteen fields in a fixed order: plain strings, optional text
 * content, modal and icon values, a map from strings to ImHrefUrlContent for href, and a Boolean
 * required flag. read, allocationSize and write each visit the fields in the same sequence and
 * pass every field to its type's converter. Because read builds the button positionally, the order
 * of the read calls must also match the ImCardButton constructor. Any field that is added or moved
 * has to be changed in all three methods at once.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardButton: FfiConverterRustBuffer<ImCardButton> {
    override fun read(buf: ByteBuffer): ImCardButton {
        // content, disabledTips and hoverTips share one converter, so only their position tells
        // them apart, and swapping two of these reads would still compile yet assign the wrong
        // text.
        return ImCardButton(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardTextContent.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardModal.read(buf),
            FfiConverterString.read(buf),
            FfiConverterMapStringTypeImHrefUrlContent.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardButtonIcon.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardTextContent.read(buf),
            FfiConverterOptionalTypeImCardTextContent.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total is the sum of the fourteen field sizes, matching the bytes that write appends.
     */
    override fun allocationSize(value: ImCardButton) = (
            FfiConverterString.allocationSize(value.`key`) +
            FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`content`) +
            FfiConverterString.allocationSize(value.`style`) +
            FfiConverterOptionalTypeImCardModal.allocationSize(value.`modal`) +
            FfiConverterString.allocationSize(value.`url`) +
            FfiConverterMapStringTypeImHrefUrlContent.allocationSize(value.`href`) +
            FfiConverterString.allocationSize(value.`extra`) +
            FfiConverterOptionalTypeImCardButtonIcon.allocationSize(value.`icon`) +
            FfiConverterBoolean.allocationSize(value.`required`) +
            FfiConverterString.allocationSize(value.`shortUrl`) +
            FfiConverterString.allocationSize(value.`width`) +
            FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`disabledTips`) +
            FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`hoverTips`) +
            FfiConverterString.allocationSize(value.`margin`)
    )

    override fun write(value: ImCardButton, buf: ByteBuffer) {
            FfiConverterString.write(value.`key`, buf)
            FfiConverterOptionalTypeImCardTextContent.write(value.`content`, buf)
            FfiConverterString.write(value.`style`, buf)
            FfiConverterOptionalTypeImCardModal.write(value.`modal`, buf)
            FfiConverterString.write(value.`url`, buf)
            FfiConverterMapStringTypeImHrefUrlContent.write(value.`href`, buf)
            FfiConverterString.write(value.`extra`, buf)
            FfiConverterOptionalTypeImCardButtonIcon.write(value.`icon`, buf)
            // required is the only Boolean field, and it sits between icon and shortUrl in the
            // stream.
            FfiConverterBoolean.write(value.`required`, buf)
            FfiConverterString.write(value.`shortUrl`, buf)
            FfiConverterString.write(value.`width`, buf)
            FfiConverterOptionalTypeImCardTextContent.write(value.`disabledTips`, buf)
            FfiConverterOptionalTypeImCardTextContent.write(value.`hoverTips`, buf)
            FfiConverterString.write(value.`margin`, buf)
    }
}
