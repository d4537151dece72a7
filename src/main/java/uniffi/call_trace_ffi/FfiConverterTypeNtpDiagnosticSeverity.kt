/*
 * NtpDiagnosticSeverity uses the same 1-based int scheme: write stores ordinal + 1, and read
 * indexes values() with the int minus 1.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDiagnosticSeverity: FfiConverterRustBuffer<NtpDiagnosticSeverity> {
    override fun read(buf: ByteBuffer): NtpDiagnosticSeverity {
        return try {
            NtpDiagnosticSeverity.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            // Wraps a bad index so that a corrupt or mismatched buffer fails loudly.
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: NtpDiagnosticSeverity): ULong = 4UL

    override fun write(value: NtpDiagnosticSeverity, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
