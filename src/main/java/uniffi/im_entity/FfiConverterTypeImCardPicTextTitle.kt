/*
 * Converts an ImCardPicTextTitle to and from a ByteBuffer as three optional parts (link, text,
 * image) followed by the extra string. Each part goes to its own converter. read, write and
 * allocationSize all visit the fields in the same order, so the bytes that are written read back
 * into the same value.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardPicTextTitle: FfiConverterRustBuffer<ImCardPicTextTitle> {
    override fun read(buf: ByteBuffer): ImCardPicTextTitle {
        // Arguments are positional, so these reads must follow both the constructor's parameter
        // order and the order used in write. Swapping two optional reads would hand one type's
        // bytes to another type's converter.
        return ImCardPicTextTitle(
            FfiConverterOptionalTypeImHrefUrlContent.read(buf),
            FfiConverterOptionalTypeImCardTextContent.read(buf),
            FfiConverterOptionalTypeImCardImageContent.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sums the size of each field so the caller can size the buffer before write. A field added to
     * write but not here would leave the buffer too small.
     */
    override fun allocationSize(value: ImCardPicTextTitle) = (
            FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`)
            + FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`text`)
            + FfiConverterOptionalTypeImCardImageContent.allocationSize(value.`img`)
            + FfiConverterString.allocationSize(value.`extra`)
    )

    /**
     * Each optional field is passed to its converter even when it is null, which leaves the
     * converter to encode the absence.
     */
    override fun write(value: ImCardPicTextTitle, buf: ByteBuffer) {
        FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
        FfiConverterOptionalTypeImCardTextContent.write(value.`text`, buf)
        FfiConverterOptionalTypeImCardImageContent.write(value.`img`, buf)
        FfiConverterString.write(value.`extra`, buf)
    }
}
