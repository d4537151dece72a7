/*
 * Serializes NtpWsDisconnectMetricPoint as four strings followed by a Long, keeping host, path,
 * transport, disconnectType, disconnectCount in that order in read, allocationSize and write.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpWsDisconnectMetricPoint : FfiConverterRustBuffer<NtpWsDisconnectMetricPoint> {
    /**
     * Named arguments run top to bottom, so each string consumes its bytes before the next starts;
     * moving a line here without the matching change in write shifts every later field.
     */
    override fun read(buf: ByteBuffer): NtpWsDisconnectMetricPoint = NtpWsDisconnectMetricPoint(
            host = FfiConverterString.read(buf),
            path = FfiConverterString.read(buf),
            transport = FfiConverterString.read(buf),
            disconnectType = FfiConverterString.read(buf),
            disconnectCount = FfiConverterLong.read(buf),
    )

    /**
     * The size is just the sum of the five field sizes; the record adds no length prefix of its
     * own.
     */
    override fun allocationSize(value: NtpWsDisconnectMetricPoint) = (
            FfiConverterString.allocationSize(value.host)
            + FfiConverterString.allocationSize(value.path)
            + FfiConverterString.allocationSize(value.transport)
            + FfiConverterString.allocationSize(value.disconnectType)
            + FfiConverterLong.allocationSize(value.disconnectCount)
    )

    override fun write(value: NtpWsDisconnectMetricPoint, buf: ByteBuffer) {
            FfiConverterString.write(value.host, buf)
            FfiConverterString.write(value.path, buf)
            FfiConverterString.write(value.transport, buf)
            FfiConverterString.write(value.disconnectType, buf)
            FfiConverterLong.write(value.disconnectCount, buf)
    }
}
