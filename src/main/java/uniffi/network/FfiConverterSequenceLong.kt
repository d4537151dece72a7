/*
 * Encodes a list of longs as a four-byte count followed by each element through FfiConverterLong,
 * and decodes that same layout in the same order.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterSequenceLong: FfiConverterRustBuffer<List<Long>> {
    override fun read(buf: ByteBuffer): List<Long> {
        val len = buf.getInt()
        // A negative count makes List throw IllegalArgumentException before any element is read.
        return List<Long>(len) {
            FfiConverterLong.read(buf)
        }
    }

    override fun allocationSize(value: List<Long>): ULong {
        val sizeForLength = 4UL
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
