/*
 * Serializes a list of ImgTextElement as a 4-byte count, then each element in list order. Read
 * must consume the count before the elements, and write must emit them in that same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeImgTextElement: FfiConverterRustBuffer<List<ImgTextElement>> {
    override fun read(buf: ByteBuffer): List<ImgTextElement> {
        val len = buf.getInt()
        return List<ImgTextElement>(len) {
            FfiConverterTypeImgTextElement.read(buf)
        }
    }

    override fun allocationSize(value: List<ImgTextElement>): ULong {
        // An empty list still needs these 4 count bytes, so its total size is 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImgTextElement.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImgTextElement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImgTextElement.write(it, buf)
        }
    }
}
