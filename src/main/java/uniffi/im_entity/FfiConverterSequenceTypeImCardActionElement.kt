/*
 * Encodes a list of ImCardActionElement as a 4-byte count followed by each element through
 * FfiConverterTypeImCardActionElement, in the list's order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImCardActionElement: FfiConverterRustBuffer<List<ImCardActionElement>> {
    override fun read(buf: ByteBuffer): List<ImCardActionElement> {
        val len = buf.getInt()
        return List<ImCardActionElement>(len) {
            FfiConverterTypeImCardActionElement.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardActionElement>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardActionElement.allocationSize(it) }.sum()
        // The total is 4 for the count plus the sum of each element's reported size, so an empty
        // list yields 4.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardActionElement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImCardActionElement.write(it, buf)
        }
    }
}
