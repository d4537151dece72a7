/*
 * Moves lists of ImCardImage through a buffer as an Int count followed by the items, each handled
 * by FfiConverterTypeImCardImage, and allocationSize accounts for exactly the bytes write puts.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImCardImage: FfiConverterRustBuffer<List<ImCardImage>> {
    override fun read(buf: ByteBuffer): List<ImCardImage> {
        val len = buf.getInt()
        // Items are read one after another, and each call advances the buffer position past one
        // image.
        return List<ImCardImage>(len) {
            FfiConverterTypeImCardImage.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardImage>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardImage.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardImage>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImCardImage.write(it, buf)
        }
    }
}
