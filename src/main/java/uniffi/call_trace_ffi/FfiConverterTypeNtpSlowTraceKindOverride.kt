/*
 * Serializes one NtpSlowTraceKindOverride as a kind followed by its thresholds, in the same order
 * for read and write.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSlowTraceKindOverride: FfiConverterRustBuffer<NtpSlowTraceKindOverride> {
    override fun read(buf: ByteBuffer): NtpSlowTraceKindOverride {
        return NtpSlowTraceKindOverride(
            FfiConverterTypeNtpSlowTraceKind.read(buf),
            FfiConverterTypeNtpSlowTraceThresholds.read(buf),
        )
    }

    /**
     * The kind always takes 4 bytes, so the size varies only with the thresholds' encoding.
     */
    override fun allocationSize(value: NtpSlowTraceKindOverride) = (
            FfiConverterTypeNtpSlowTraceKind.allocationSize(value.kind)
            + FfiConverterTypeNtpSlowTraceThresholds.allocationSize(value.thresholds)
    )

    override fun write(value: NtpSlowTraceKindOverride, buf: ByteBuffer) {
        FfiConverterTypeNtpSlowTraceKind.write(value.kind, buf)
        FfiConverterTypeNtpSlowTraceThresholds.write(value.thresholds, buf)
    }
}
