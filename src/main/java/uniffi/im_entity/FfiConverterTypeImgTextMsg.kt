/*
 * Converts ImgTextMsg as a single elements list, here of ImElementItem rather than ImgTextElement,
 * through that type's sequence converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImgTextMsg: FfiConverterRustBuffer<ImgTextMsg> {
    override fun read(buf: ByteBuffer): ImgTextMsg {
        return ImgTextMsg(
            FfiConverterSequenceTypeImElementItem.read(buf),
        )
    }

    override fun allocationSize(value: ImgTextMsg) = (
            FfiConverterSequenceTypeImElementItem.allocationSize(value.elements)
    )

    override fun write(value: ImgTextMsg, buf: ByteBuffer) {
        FfiConverterSequenceTypeImElementItem.write(value.elements, buf)
    }
}
