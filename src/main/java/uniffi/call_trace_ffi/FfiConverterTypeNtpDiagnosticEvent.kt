/*
 * Converts an NtpDiagnosticEvent record to and from a byte buffer as ten fields in a fixed
 * sequence, with no tags or separators. Each field is delegated to the converter for its type, so
 * strings carry a 4-byte length prefix and optional values use the optional converters. read,
 * allocationSize and write must all list the fields in the same order. If one of them is
 * reordered, every later field is decoded from the wrong bytes.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDiagnosticEvent: FfiConverterRustBuffer<NtpDiagnosticEvent> {
    /**
     * The constructor arguments are positional, so this order must match the NtpDiagnosticEvent
     * constructor's parameter order as well as the order used by write.
     */
    override fun read(buf: ByteBuffer): NtpDiagnosticEvent {
        return NtpDiagnosticEvent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeNtpDiagnosticSeverity.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * This is an upper bound, not the exact length. FfiConverterString reserves 4 bytes plus 3 per
     * UTF-16 code unit, so an eventId of "abc" counts 4 + 9 = 13 bytes, although write emits only
     * 4 + 3 = 7.
     */
    override fun allocationSize(value: NtpDiagnosticEvent): ULong = (
            FfiConverterString.allocationSize(value.eventId)
                    + FfiConverterString.allocationSize(value.source)
                    + FfiConverterString.allocationSize(value.eventType)
                    + FfiConverterTypeNtpDiagnosticSeverity.allocationSize(value.severity)
                    + FfiConverterLong.allocationSize(value.timestampMs)
                    + FfiConverterOptionalLong.allocationSize(value.durationMs)
                    + FfiConverterOptionalString.allocationSize(value.domain)
                    + FfiConverterOptionalString.allocationSize(value.relatedTraceId)
                    + FfiConverterInt.allocationSize(value.payloadVersion)
                    + FfiConverterString.allocationSize(value.payloadJson)
            )

    /**
     * Each call appends at the buffer's current position. The buffer needs at least
     * allocationSize(value) bytes remaining, or ByteBuffer's put throws BufferOverflowException.
     */
    override fun write(value: NtpDiagnosticEvent, buf: ByteBuffer) {
        FfiConverterString.write(value.eventId, buf)
        FfiConverterString.write(value.source, buf)
        FfiConverterString.write(value.eventType, buf)
        FfiConverterTypeNtpDiagnosticSeverity.write(value.severity, buf)
        FfiConverterLong.write(value.timestampMs, buf)
        FfiConverterOptionalLong.write(value.durationMs, buf)
        FfiConverterOptionalString.write(value.domain, buf)
        FfiConverterOptionalString.write(value.relatedTraceId, buf)
        FfiConverterInt.write(value.payloadVersion, buf)
        FfiConverterString.write(value.payloadJson, buf)
    }
}
