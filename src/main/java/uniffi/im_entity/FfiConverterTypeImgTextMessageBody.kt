/*
 * Converts ImgTextMessageBody as its single elements list, handing all the work to the
 * ImgTextElement sequence converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImgTextMessageBody: FfiConverterRustBuffer<ImgTextMessageBody> {
    override fun read(buf: ByteBuffer): ImgTextMessageBody {
        return ImgTextMessageBody(
            FfiConverterSequenceTypeImgTextElement.read(buf),
        )
    }

    override fun allocationSize(value: ImgTextMessageBody) = (
            FfiConverterSequenceTypeImgTextElement.allocationSize(value.elements)
    )

    override fun write(value: ImgTextMessageBody, buf: ByteBuffer) {
        FfiConverterSequenceTypeImgTextElement.write(value.elements, buf)
    }
}
