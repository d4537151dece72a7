/*
 * Wraps a nullable NtpDiagnosticEventFilter with a one-byte tag: 0 for null, or 1 followed by the
 * encoding from FfiConverterTypeNtpDiagnosticEventFilter.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeNtpDiagnosticEventFilter: FfiConverterRustBuffer<NtpDiagnosticEventFilter?> {
    override fun read(buf: ByteBuffer): NtpDiagnosticEventFilter? {
        // Any nonzero tag counts as present; the filter converter then reads from the byte just
        // after the tag.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNtpDiagnosticEventFilter.read(buf)
    }

    override fun allocationSize(value: NtpDiagnosticEventFilter?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 covers the tag byte.
            return 1UL + FfiConverterTypeNtpDiagnosticEventFilter.allocationSize(value)
        }
    }

    override fun write(value: NtpDiagnosticEventFilter?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNtpDiagnosticEventFilter.write(value, buf)
        }
    }
}
