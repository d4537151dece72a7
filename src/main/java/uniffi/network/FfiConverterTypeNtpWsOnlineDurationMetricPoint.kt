/*
 * Serializes NtpWsOnlineDurationMetricPoint as host, path and transport strings followed by
 * connectedDurationMs as a Long, keeping this order in read, allocationSize and write so a record
 * written here reads back into the same fields.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpWsOnlineDurationMetricPoint : FfiConverterRustBuffer<NtpWsOnlineDurationMetricPoint> {
    override fun read(buf: ByteBuffer): NtpWsOnlineDurationMetricPoint = NtpWsOnlineDurationMetricPoint(
            host = FfiConverterString.read(buf),
            path = FfiConverterString.read(buf),
            transport = FfiConverterString.read(buf),
            connectedDurationMs = FfiConverterLong.read(buf),
    )

    /**
     * The record adds no framing of its own; its size is just the sum of its four fields.
     */
    override fun allocationSize(value: NtpWsOnlineDurationMetricPoint) = (
            FfiConverterString.allocationSize(value.host)
            + FfiConverterString.allocationSize(value.path)
            + FfiConverterString.allocationSize(value.transport)
            + FfiConverterLong.allocationSize(value.connectedDurationMs)
    )

    override fun write(value: NtpWsOnlineDurationMetricPoint, buf: ByteBuffer) {
            FfiConverterString.write(value.host, buf)
            FfiConverterString.write(value.path, buf)
            FfiConverterString.write(value.transport, buf)
            FfiConverterLong.write(value.connectedDurationMs, buf)
    }
}
