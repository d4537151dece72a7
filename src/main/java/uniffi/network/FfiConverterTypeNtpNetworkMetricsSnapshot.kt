/*
 * Converts an NtpNetworkMetricsSnapshot to and from a ByteBuffer as six fields in a fixed order:
 * two Long timestamps, then four lists of metric points. read, write and allocationSize all go
 * through the fields in that same order. No field names or tags are written, so position alone
 * tells the fields apart. allocationSize adds up the size reported by each field's converter.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpNetworkMetricsSnapshot: FfiConverterRustBuffer<NtpNetworkMetricsSnapshot> {
    override fun read(buf: ByteBuffer): NtpNetworkMetricsSnapshot {
        return NtpNetworkMetricsSnapshot(
            windowStartedAtUnixMs = FfiConverterLong.read(buf),
            generatedAtUnixMs = FfiConverterLong.read(buf),
            requestDelayPoints = FfiConverterSequenceTypeNtpHistogramMetricPoint.read(buf),
            ttfbDelayPoints = FfiConverterSequenceTypeNtpHistogramMetricPoint.read(buf),
            wsOnlineDurationPoints = FfiConverterSequenceTypeNtpWsOnlineDurationMetricPoint.read(buf),
            wsDisconnectPoints = FfiConverterSequenceTypeNtpWsDisconnectMetricPoint.read(buf),
        )
    }

    /**
     * The total must include every field that write emits, so that a buffer sized from this value
     * can hold them all.
     */
    override fun allocationSize(value: NtpNetworkMetricsSnapshot): ULong = (
            FfiConverterLong.allocationSize(value.windowStartedAtUnixMs)
            + FfiConverterLong.allocationSize(value.generatedAtUnixMs)
            + FfiConverterSequenceTypeNtpHistogramMetricPoint.allocationSize(value.requestDelayPoints)
            + FfiConverterSequenceTypeNtpHistogramMetricPoint.allocationSize(value.ttfbDelayPoints)
            + FfiConverterSequenceTypeNtpWsOnlineDurationMetricPoint.allocationSize(value.wsOnlineDurationPoints)
            + FfiConverterSequenceTypeNtpWsDisconnectMetricPoint.allocationSize(value.wsDisconnectPoints)
    )

    /**
     * This order must match read exactly. requestDelayPoints and ttfbDelayPoints use the same
     * converter, so swapping them here would raise no error; the two lists would just trade places
     * when read back.
     */
    override fun write(value: NtpNetworkMetricsSnapshot, buf: ByteBuffer) {
        FfiConverterLong.write(value.windowStartedAtUnixMs, buf)
        FfiConverterLong.write(value.generatedAtUnixMs, buf)
        FfiConverterSequenceTypeNtpHistogramMetricPoint.write(value.requestDelayPoints, buf)
        FfiConverterSequenceTypeNtpHistogramMetricPoint.write(value.ttfbDelayPoints, buf)
        FfiConverterSequenceTypeNtpWsOnlineDurationMetricPoint.write(value.wsOnlineDurationPoints, buf)
        FfiConverterSequenceTypeNtpWsDisconnectMetricPoint.write(value.wsDisconnectPoints, buf)
    }
}
