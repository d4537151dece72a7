/*
 * Serializes List<ImCardText> as an Int element count and then the elements back to back, each
 * through FfiConverterTypeImCardText, so read expects exactly the layout that write produces.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterSequenceTypeImCardText: FfiConverterRustBuffer<List<ImCardText>> {
    override fun read(buf: ByteBuffer): List<ImCardText> {
        val len = buf.getInt()
        return List<ImCardText>(len) {
            FfiConverterTypeImCardText.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardText>): ULong {
        val sizeForLength = 4UL
        // For example, three texts of 8, 12 and 5 bytes give 4 + 25 = 29.
        val sizeForItems = value.map { FfiConverterTypeImCardText.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardText>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImCardText.write(it, buf)
        }
    }
}
