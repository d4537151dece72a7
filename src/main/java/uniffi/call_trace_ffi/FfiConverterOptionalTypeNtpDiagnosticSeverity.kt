/*
 * Serializes an optional NtpDiagnosticSeverity as one tag byte, 0 for null and 1 for present,
 * followed by the severity's own encoding when present. allocationSize counts that tag byte, so
 * write stays within a buffer sized from it.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeNtpDiagnosticSeverity: FfiConverterRustBuffer<NtpDiagnosticSeverity?> {
    override fun read(buf: ByteBuffer): NtpDiagnosticSeverity? {
        // Any nonzero tag counts as present, so only a 0 tag yields null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNtpDiagnosticSeverity.read(buf)
    }

    override fun allocationSize(value: NtpDiagnosticSeverity?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeNtpDiagnosticSeverity.allocationSize(value)
        }
    }

    override fun write(value: NtpDiagnosticSeverity?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNtpDiagnosticSeverity.write(value, buf)
        }
    }
}
