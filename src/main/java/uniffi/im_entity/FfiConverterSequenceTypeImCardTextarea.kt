/*
 * Reads and writes List<ImCardTextarea> in a ByteBuffer. Write puts the list size as an Int and
 * then each textarea through FfiConverterTypeImCardTextarea, and read rebuilds the list in the
 * same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterSequenceTypeImCardTextarea: FfiConverterRustBuffer<List<ImCardTextarea>> {
    override fun read(buf: ByteBuffer): List<ImCardTextarea> {
        // A negative count makes the List constructor throw.
        val len = buf.getInt()
        return List<ImCardTextarea>(len) {
            FfiConverterTypeImCardTextarea.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardTextarea>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardTextarea.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardTextarea>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImCardTextarea.write(it, buf)
        }
    }
}
