/*
 * Serializes NtpDiagnosticRetentionMode as a 4-byte int equal to its ordinal plus one, and reads
 * it back by subtracting one.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDiagnosticRetentionMode: FfiConverterRustBuffer<NtpDiagnosticRetentionMode> {
    override fun read(buf: ByteBuffer): NtpDiagnosticRetentionMode {
        return try {
            // A stored 0, or anything past the last constant, indexes out of range.
            NtpDiagnosticRetentionMode.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: NtpDiagnosticRetentionMode): ULong = 4UL

    override fun write(value: NtpDiagnosticRetentionMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
