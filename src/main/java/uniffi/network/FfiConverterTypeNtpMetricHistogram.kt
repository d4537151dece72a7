/*
 * Serializes an NtpMetricHistogram as its six fields in a fixed order: count, sum, min, max,
 * bucket counts and explicit bounds. There is no tag. The buffer size is the sum of the field
 * sizes.
 */
package uniffi.network

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpMetricHistogram: FfiConverterRustBuffer<NtpMetricHistogram> {
    override fun read(buf: ByteBuffer): NtpMetricHistogram {
        // The arguments are read positionally, so they must follow the constructor order and the
        // write order exactly. For example, swapping min and max here would silently swap the two
        // values.
        return NtpMetricHistogram(
            FfiConverterLong.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterSequenceLong.read(buf),
            FfiConverterSequenceDouble.read(buf),
        )
    }

    override fun allocationSize(value: NtpMetricHistogram): ULong = (
            FfiConverterLong.allocationSize(value.`count`) +
            FfiConverterDouble.allocationSize(value.`sum`) +
            FfiConverterDouble.allocationSize(value.`min`) +
            FfiConverterDouble.allocationSize(value.`max`) +
            FfiConverterSequenceLong.allocationSize(value.`bucketCounts`) +
            FfiConverterSequenceDouble.allocationSize(value.`explicitBounds`)
    )

    /**
     * This sequence must stay the same as read's and allocationSize's order.
     */
    override fun write(value: NtpMetricHistogram, buf: ByteBuffer) {
        FfiConverterLong.write(value.`count`, buf)
        FfiConverterDouble.write(value.`sum`, buf)
        FfiConverterDouble.write(value.`min`, buf)
        FfiConverterDouble.write(value.`max`, buf)
        FfiConverterSequenceLong.write(value.`bucketCounts`, buf)
        FfiConverterSequenceDouble.write(value.`explicitBounds`, buf)
    }
}
