/*
 * Encodes a list of Doubles as a four-byte Int count followed by each element's encoding in order,
 * and read rebuilds the list from that count.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterSequenceDouble: FfiConverterRustBuffer<List<Double>> {
    override fun read(buf: ByteBuffer): List<Double> {
        val len = buf.getInt()
        return List<kotlin.Double>(len) {
            FfiConverterDouble.read(buf)
        }
    }

    override fun allocationSize(value: List<Double>): ULong {
        val sizeForLength = 4UL
        // The sizes are summed one element at a time, so an empty list totals only the 4-byte
        // count.
        val sizeForItems = value.map { FfiConverterDouble.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Double>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterDouble.write(it, buf)
        }
    }
}
