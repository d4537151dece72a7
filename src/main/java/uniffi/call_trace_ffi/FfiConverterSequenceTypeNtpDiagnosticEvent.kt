/*
 * Converts a list of NtpDiagnosticEvent to and from bytes: a 4-byte count, then each event encoded
 * by FfiConverterTypeNtpDiagnosticEvent in order. allocationSize sums the per-event sizes plus 4.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpDiagnosticEvent: FfiConverterRustBuffer<List<NtpDiagnosticEvent>> {
    override fun read(buf: ByteBuffer): List<NtpDiagnosticEvent> {
        // An empty list is just the count 0, four bytes.
        val len = buf.getInt()
        return List<NtpDiagnosticEvent>(len) {
            FfiConverterTypeNtpDiagnosticEvent.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpDiagnosticEvent>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNtpDiagnosticEvent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpDiagnosticEvent>, buf: ByteBuffer) {
        // read relies on this count matching the number of events that follow.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeNtpDiagnosticEvent.write(it, buf)
        }
    }
}
