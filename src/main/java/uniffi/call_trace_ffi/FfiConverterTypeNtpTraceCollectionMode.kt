/*
 * Encodes an NtpTraceCollectionMode as a 4-byte Int equal to its ordinal plus one, so the first
 * constant is written as 1.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTraceCollectionMode : FfiConverterRustBuffer<NtpTraceCollectionMode> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one undoes the offset; 0, or any value above the constant count, indexes out
        // of range and is rethrown as RuntimeException.
        NtpTraceCollectionMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpTraceCollectionMode) = 4UL

    override fun write(
        value: NtpTraceCollectionMode,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
