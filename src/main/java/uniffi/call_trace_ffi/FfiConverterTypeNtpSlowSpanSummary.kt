/*
 * Serializes NtpSlowSpanSummary as nine fields in a row: several strings, one optional parent span
 * id and a Long duration. The layout is purely positional, so reordering or adding a field means
 * changing read, write and allocationSize together.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSlowSpanSummary: FfiConverterRustBuffer<NtpSlowSpanSummary> {
    override fun read(buf: ByteBuffer): NtpSlowSpanSummary {
        return NtpSlowSpanSummary(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Strings make the size depend on their content, so it is computed for each value rather than
     * fixed like the enum converters' 4 bytes.
     */
    override fun allocationSize(value: NtpSlowSpanSummary) = (
            FfiConverterString.allocationSize(value.spanId)
            + FfiConverterOptionalString.allocationSize(value.parentSpanId)
            + FfiConverterString.allocationSize(value.`interface`)
            + FfiConverterString.allocationSize(value.method)
            + FfiConverterString.allocationSize(value.spanKind)
            + FfiConverterLong.allocationSize(value.durationMs)
            + FfiConverterString.allocationSize(value.outcome)
            + FfiConverterString.allocationSize(value.completionThreadId)
            + FfiConverterString.allocationSize(value.completionThreadName)
    )

    override fun write(value: NtpSlowSpanSummary, buf: ByteBuffer) {
        FfiConverterString.write(value.spanId, buf)
        FfiConverterOptionalString.write(value.parentSpanId, buf)
        FfiConverterString.write(value.`interface`, buf)
        FfiConverterString.write(value.method, buf)
        FfiConverterString.write(value.spanKind, buf)
        FfiConverterLong.write(value.durationMs, buf)
        FfiConverterString.write(value.outcome, buf)
        FfiConverterString.write(value.completionThreadId, buf)
        FfiConverterString.write(value.completionThreadName, buf)
    }
}
