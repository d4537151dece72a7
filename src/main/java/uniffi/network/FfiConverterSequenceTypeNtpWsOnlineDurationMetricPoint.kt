/*
 * Moves lists of online-duration metric points into and out of a byte buffer as a signed 32-bit
 * count and then each point in order. Both directions advance the same buffer position, one
 * element converter call per point.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpWsOnlineDurationMetricPoint: FfiConverterRustBuffer<List<NtpWsOnlineDurationMetricPoint>> {
    override fun read(buf: ByteBuffer): List<NtpWsOnlineDurationMetricPoint> {
        // A negative count read from the buffer makes List construction throw
        // IllegalArgumentException.
        val len = buf.getInt()
        return List<NtpWsOnlineDurationMetricPoint>(len) {
            FfiConverterTypeNtpWsOnlineDurationMetricPoint.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpWsOnlineDurationMetricPoint>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNtpWsOnlineDurationMetricPoint.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpWsOnlineDurationMetricPoint>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeNtpWsOnlineDurationMetricPoint.write(it, buf)
        }
    }
}
