/*
 * Serializes NtpSlowTracePayload field by field to and from a ByteBuffer, handing each field to
 * its own converter. read, write and allocationSize all visit the seven fields in one fixed order:
 * version, warning threshold, critical threshold, kind overrides, matched span count, truncated
 * flag, then slow spans.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

object FfiConverterTypeNtpSlowTracePayload : FfiConverterRustBuffer<NtpSlowTracePayload> {
    /**
     * Fields are read by position, so the argument order here must match write exactly; swapping
     * two reads would misparse that field and every field after it.
     */
    override fun read(buf: ByteBuffer) =
        NtpSlowTracePayload(
            payloadVersion = FfiConverterInt.read(buf),
            thresholdWarningMs = FfiConverterLong.read(buf),
            thresholdCriticalMs = FfiConverterLong.read(buf),
            kindOverrides = FfiConverterSequenceTypeNtpSlowTraceKindOverride.read(buf),
            matchedSpanCount = FfiConverterInt.read(buf),
            truncated = FfiConverterBoolean.read(buf),
            slowSpans = FfiConverterSequenceTypeNtpSlowSpanSummary.read(buf),
        )

    /**
     * Sums each field's encoded size for sizing the buffer before write, so every field that write
     * emits must also be counted here.
     */
    override fun allocationSize(value: NtpSlowTracePayload) =
        (
            FfiConverterInt.allocationSize(value.payloadVersion) +
                FfiConverterLong.allocationSize(value.thresholdWarningMs) +
                FfiConverterLong.allocationSize(value.thresholdCriticalMs) +
                FfiConverterSequenceTypeNtpSlowTraceKindOverride.allocationSize(value.kindOverrides) +
                FfiConverterInt.allocationSize(value.matchedSpanCount) +
                FfiConverterBoolean.allocationSize(value.truncated) +
                FfiConverterSequenceTypeNtpSlowSpanSummary.allocationSize(value.slowSpans)
        )

    override fun write(value: NtpSlowTracePayload, buf: ByteBuffer) {
        FfiConverterInt.write(value.payloadVersion, buf)
        FfiConverterLong.write(value.thresholdWarningMs, buf)
        FfiConverterLong.write(value.thresholdCriticalMs, buf)
        FfiConverterSequenceTypeNtpSlowTraceKindOverride.write(value.kindOverrides, buf)
        FfiConverterInt.write(value.matchedSpanCount, buf)
        FfiConverterBoolean.write(value.truncated, buf)
        FfiConverterSequenceTypeNtpSlowSpanSummary.write(value.slowSpans, buf)
    }
}
