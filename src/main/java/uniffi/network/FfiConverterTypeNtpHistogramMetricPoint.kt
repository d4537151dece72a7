/*
 * Serializes an NtpHistogramMetricPoint as six strings (host, method, path, status, httpVersion
 * and transport) followed by its histogram, which FfiConverterTypeNtpMetricHistogram encodes.
 * read, allocationSize and write all go through the fields in that one order.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterTypeNtpHistogramMetricPoint: FfiConverterRustBuffer<NtpHistogramMetricPoint> {
    override fun read(buf: ByteBuffer): NtpHistogramMetricPoint {
        // Arguments are positional, and all six leading fields are strings. A change in order
        // would still compile but would swap fields such as path and status without any error.
        return NtpHistogramMetricPoint(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeNtpMetricHistogram.read(buf),
        )
    }

    /**
     * Sum of every field's encoded size, histogram included, so a buffer sized from it holds
     * exactly what write produces.
     */
    override fun allocationSize(value: NtpHistogramMetricPoint) = (
            FfiConverterString.allocationSize(value.`host`) +
            FfiConverterString.allocationSize(value.`method`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterString.allocationSize(value.`status`) +
            FfiConverterString.allocationSize(value.`httpVersion`) +
            FfiConverterString.allocationSize(value.`transport`) +
            FfiConverterTypeNtpMetricHistogram.allocationSize(value.`histogram`)
    )

    override fun write(value: NtpHistogramMetricPoint, buf: ByteBuffer) {
            FfiConverterString.write(value.`host`, buf)
            FfiConverterString.write(value.`method`, buf)
            FfiConverterString.write(value.`path`, buf)
            FfiConverterString.write(value.`status`, buf)
            FfiConverterString.write(value.`httpVersion`, buf)
            FfiConverterString.write(value.`transport`, buf)
            FfiConverterTypeNtpMetricHistogram.write(value.`histogram`, buf)
    }
}
