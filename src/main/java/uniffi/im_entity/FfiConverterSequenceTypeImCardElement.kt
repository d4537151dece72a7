/*
 * Encodes and decodes lists of ImCardElement in a length-prefixed layout, passing every item to
 * FfiConverterTypeImCardElement.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImCardElement: FfiConverterRustBuffer<List<ImCardElement>> {
    override fun read(buf: ByteBuffer): List<ImCardElement> {
        val len = buf.getInt()
        return List<ImCardElement>(len) {
            FfiConverterTypeImCardElement.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardElement>): ULong {
        val sizeForLength = 4UL
        // For example, three elements sized 8, 12 and 5 bytes give 25 here, and 29 in total once
        // the count prefix is added.
        val sizeForItems = value.map { FfiConverterTypeImCardElement.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardElement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImCardElement.write(it, buf)
        }
    }
}
