/*
 * Serializes a List<Long> as a four-byte count from putInt, then each element through
 * FfiConverterLong in list order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceLong: FfiConverterRustBuffer<List<Long>> {
    override fun read(`buf`: ByteBuffer): List<Long> {
        val len = `buf`.getInt()
        // List(len) fills indices in ascending order, so elements come back in written order, and
        // a negative count makes it throw.
        return List<Long>(len) {
            FfiConverterLong.read(`buf`)
        }
    }

    override fun allocationSize(`value`: List<Long>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterLong.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(`value`: List<Long>, `buf`: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterLong.write(it, buf)
        }
    }
}
