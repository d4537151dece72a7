/*
 * Converts one ImgTextElement to and from bytes: a tag String, an optional text body, an optional
 * image body and an optional extra String. The two bodies are handled by their optional-type
 * converters.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImgTextElement: FfiConverterRustBuffer<ImgTextElement> {
    override fun read(buf: ByteBuffer): ImgTextElement {
        return ImgTextElement(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImTextMessageBody.read(buf),
            FfiConverterOptionalTypeImageMessageBody.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Each optional converter reports the bytes for its present or absent value, and these are
     * summed in write order.
     */
    override fun allocationSize(value: ImgTextElement) = (
            FfiConverterString.allocationSize(value.tag) +
            FfiConverterOptionalTypeImTextMessageBody.allocationSize(value.text) +
            FfiConverterOptionalTypeImageMessageBody.allocationSize(value.image) +
            FfiConverterOptionalString.allocationSize(value.extra)
    )

    /**
     * Order is tag, text, image, extra, matching read.
     */
    override fun write(value: ImgTextElement, buf: ByteBuffer) {
        FfiConverterString.write(value.tag, buf)
        FfiConverterOptionalTypeImTextMessageBody.write(value.text, buf)
        FfiConverterOptionalTypeImageMessageBody.write(value.image, buf)
        FfiConverterOptionalString.write(value.extra, buf)
    }
}
