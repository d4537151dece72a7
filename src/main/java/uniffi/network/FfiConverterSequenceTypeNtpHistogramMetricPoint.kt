/*
 * Reads and writes lists of NtpHistogramMetricPoint as a four-byte count followed by each point
 * encoded by FfiConverterTypeNtpHistogramMetricPoint; allocationSize predicts the byte total that
 * write will use, so all three must agree on the layout.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterSequenceTypeNtpHistogramMetricPoint: FfiConverterRustBuffer<List<NtpHistogramMetricPoint>> {
    override fun read(buf: ByteBuffer): List<NtpHistogramMetricPoint> {
        val len = buf.getInt()
        // Elements are read one after another, so each read leaves the buffer positioned at the
        // next point.
        return List<NtpHistogramMetricPoint>(len) {
            FfiConverterTypeNtpHistogramMetricPoint.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpHistogramMetricPoint>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNtpHistogramMetricPoint.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpHistogramMetricPoint>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNtpHistogramMetricPoint.write(it, buf)
        }
    }
}
