/*
 * Converts an NtpDiagnosticEventFilter to and from a byte buffer. The filter holds three string
 * lists (sources, eventTypes, domains) and an optional minimum severity. The fields are written
 * back to back in that order, and read consumes them in the same order to rebuild the filter
 * positionally.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDiagnosticEventFilter: FfiConverterRustBuffer<NtpDiagnosticEventFilter> {
    override fun read(buf: ByteBuffer): NtpDiagnosticEventFilter {
        return NtpDiagnosticEventFilter(
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalTypeNtpDiagnosticSeverity.read(buf),
        )
    }

    override fun allocationSize(value: NtpDiagnosticEventFilter): ULong = (
            FfiConverterSequenceString.allocationSize(value.sources)
                    + FfiConverterSequenceString.allocationSize(value.eventTypes)
                    + FfiConverterSequenceString.allocationSize(value.domains)
                    + FfiConverterOptionalTypeNtpDiagnosticSeverity.allocationSize(value.minimumSeverity)
            )

    /**
     * minimumSeverity is written last because read decodes it last. Adding or moving a field means
     * changing read, allocationSize and write together.
     */
    override fun write(value: NtpDiagnosticEventFilter, buf: ByteBuffer) {
        FfiConverterSequenceString.write(value.sources, buf)
        FfiConverterSequenceString.write(value.eventTypes, buf)
        FfiConverterSequenceString.write(value.domains, buf)
        FfiConverterOptionalTypeNtpDiagnosticSeverity.write(value.minimumSeverity, buf)
    }
}
