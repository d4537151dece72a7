/*
 * Serializes NtpSlowTraceConfig as its default thresholds followed by a sequence of per-kind
 * overrides, handing each part to its own converter.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSlowTraceConfig: FfiConverterRustBuffer<NtpSlowTraceConfig> {
    override fun read(buf: ByteBuffer): NtpSlowTraceConfig {
        return NtpSlowTraceConfig(
            FfiConverterTypeNtpSlowTraceThresholds.read(buf),
            FfiConverterSequenceTypeNtpSlowTraceKindOverride.read(buf),
        )
    }

    override fun allocationSize(value: NtpSlowTraceConfig) = (
            FfiConverterTypeNtpSlowTraceThresholds.allocationSize(value.defaultThresholds)
            + FfiConverterSequenceTypeNtpSlowTraceKindOverride.allocationSize(value.kindOverrides)
    )

    override fun write(value: NtpSlowTraceConfig, buf: ByteBuffer) {
        FfiConverterTypeNtpSlowTraceThresholds.write(value.defaultThresholds, buf)
        FfiConverterSequenceTypeNtpSlowTraceKindOverride.write(value.kindOverrides, buf)
    }
}
