/*
 * Moves an ImCardText across the byte boundary as optional text content, an optional link, a
 * string-keyed map of href contents, an extra string and a row limit. read builds the object from
 * consecutive reads, allocationSize predicts the bytes write will need, and write emits the fields
 * in that same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardText: FfiConverterRustBuffer<ImCardText> {
    override fun read(buf: ByteBuffer): ImCardText {
        return ImCardText(
            FfiConverterOptionalTypeImCardTextContent.read(buf),
            FfiConverterOptionalTypeImHrefUrlContent.read(buf),
            FfiConverterMapStringTypeImHrefUrlContent.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImCardText) = (
            FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`content`)
            + FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`)
            + FfiConverterMapStringTypeImHrefUrlContent.allocationSize(value.`href`)
            + FfiConverterString.allocationSize(value.`extra`)
            + FfiConverterInt.allocationSize(value.`limitRows`)
    )

    override fun write(value: ImCardText, buf: ByteBuffer) {
        FfiConverterOptionalTypeImCardTextContent.write(value.`content`, buf)
        FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
        // The href map is passed to its converter whatever its size, so its place in the layout
        // stays between link and extra even when the map is empty.
        FfiConverterMapStringTypeImHrefUrlContent.write(value.`href`, buf)
        FfiConverterString.write(value.`extra`, buf)
        // limitRows is a 32-bit Kotlin Int written last, whatever its value, including zero or a
        // negative number.
        FfiConverterInt.write(value.`limitRows`, buf)
    }
}
