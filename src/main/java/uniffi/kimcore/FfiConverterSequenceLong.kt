/*
 * Encodes a List<Long> as a 4-byte Int count followed by each element, written in list order by
 * FfiConverterLong. Read rebuilds the list by reading that many elements in the same order.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

object FfiConverterSequenceLong: FfiConverterRustBuffer<List<Long>> {
    override fun read(buf: ByteBuffer): List<Long> {
        val len = buf.getInt()
        return List<Long>(len) {
            FfiConverterLong.read(buf)
        }
    }

    override fun allocationSize(value: List<Long>): ULong {
        val sizeForLength = 4UL
        // With three elements the size is 4 plus the three item sizes, and an empty list needs
        // only the 4-byte count.
        val sizeForItems = value.map { FfiConverterLong.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Long>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterLong.write(it, buf)
        }
    }
}
