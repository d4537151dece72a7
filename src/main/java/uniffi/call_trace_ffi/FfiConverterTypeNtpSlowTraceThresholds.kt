/*
 * Converts NtpSlowTraceThresholds to and from a ByteBuffer as two Long values, warningMs first and
 * then criticalMs, with no tag in front.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSlowTraceThresholds : FfiConverterRustBuffer<NtpSlowTraceThresholds> {
    /**
     * The read order must mirror write; reversing it would silently swap the two thresholds,
     * because both are Longs.
     */
    override fun read(buf: ByteBuffer) =
        NtpSlowTraceThresholds(
            warningMs = FfiConverterLong.read(buf),
            criticalMs = FfiConverterLong.read(buf),
        )

    override fun allocationSize(value: NtpSlowTraceThresholds) =
        (
            FfiConverterLong.allocationSize(value.warningMs) +
                FfiConverterLong.allocationSize(value.criticalMs)
        )

    override fun write(
        value: NtpSlowTraceThresholds,
        buf: ByteBuffer,
    ) {
        FfiConverterLong.write(value.warningMs, buf)
        FfiConverterLong.write(value.criticalMs, buf)
    }
}
