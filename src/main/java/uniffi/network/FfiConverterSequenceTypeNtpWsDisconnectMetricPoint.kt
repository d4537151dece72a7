/*
 * Encodes a list of disconnect metric points as a 4-byte signed count followed by each point in
 * list order, which the element converter writes. read consumes exactly this layout, so read and
 * write must change together.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpWsDisconnectMetricPoint: FfiConverterRustBuffer<List<NtpWsDisconnectMetricPoint>> {
    override fun read(buf: ByteBuffer): List<NtpWsDisconnectMetricPoint> {
        val len = buf.getInt()
        return List<NtpWsDisconnectMetricPoint>(len) {
            FfiConverterTypeNtpWsDisconnectMetricPoint.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpWsDisconnectMetricPoint>): ULong {
        val sizeForLength = 4UL
        // Example: two points sized 10 and 12 bytes need 4 + 22 = 26 bytes in total.
        val sizeForItems = value.map { FfiConverterTypeNtpWsDisconnectMetricPoint.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpWsDisconnectMetricPoint>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeNtpWsDisconnectMetricPoint.write(it, buf)
        }
    }
}
