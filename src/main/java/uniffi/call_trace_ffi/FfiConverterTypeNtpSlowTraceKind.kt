/*
 * Encodes NtpSlowTraceKind as a 4-byte int of ordinal + 1; read reverses this and rejects values
 * outside 1..values().size.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSlowTraceKind: FfiConverterRustBuffer<NtpSlowTraceKind> {
    override fun read(buf: ByteBuffer): NtpSlowTraceKind {
        return try {
            NtpSlowTraceKind.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: NtpSlowTraceKind): ULong = 4UL

    override fun write(value: NtpSlowTraceKind, buf: ByteBuffer) {
        // Reordering the enum constants changes these numbers.
        buf.putInt(value.ordinal + 1)
    }
}
