/*
 * Reads and writes an ImCardTextContent as four strings (content type, text, text size and text
 * alignment), then an optional icon. Size and alignment travel as strings rather than numbers, so
 * their values pass through without being parsed.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardTextContent: FfiConverterRustBuffer<ImCardTextContent> {
    override fun read(buf: ByteBuffer): ImCardTextContent {
        // Position alone tells the four string reads apart. The optional icon must be read last
        // because write puts it after the strings.
        return ImCardTextContent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardIcon.read(buf),
        )
    }

    /**
     * Every field here has variable length, so the total grows with the text held in the strings
     * and with whether an icon is present.
     */
    override fun allocationSize(value: ImCardTextContent) = (
            FfiConverterString.allocationSize(value.`contentType`)
            + FfiConverterString.allocationSize(value.`text`)
            + FfiConverterString.allocationSize(value.`textSize`)
            + FfiConverterString.allocationSize(value.`textAlign`)
            + FfiConverterOptionalTypeImCardIcon.allocationSize(value.`icon`)
    )

    override fun write(value: ImCardTextContent, buf: ByteBuffer) {
        FfiConverterString.write(value.`contentType`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`textSize`, buf)
        FfiConverterString.write(value.`textAlign`, buf)
        FfiConverterOptionalTypeImCardIcon.write(value.`icon`, buf)
    }
}
