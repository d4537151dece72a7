/*
 * Converts a list of NtpSlowTraceKindOverride values to and from a byte buffer. The list is
 * written as a 4-byte Int count followed by each element in list order, using
 * FfiConverterTypeNtpSlowTraceKindOverride.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpSlowTraceKindOverride: FfiConverterRustBuffer<List<NtpSlowTraceKindOverride>> {
    override fun read(buf: ByteBuffer): List<NtpSlowTraceKindOverride> {
        val len = buf.getInt()
        return List<NtpSlowTraceKindOverride>(len) {
            FfiConverterTypeNtpSlowTraceKindOverride.read(buf)
        }
    }

    /**
     * The size is 4 bytes for the count plus the sum of the element sizes. For example, three
     * elements of 10 bytes each give 4 + 30 = 34.
     */
    override fun allocationSize(value: List<NtpSlowTraceKindOverride>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeNtpSlowTraceKindOverride.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpSlowTraceKindOverride>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNtpSlowTraceKindOverride.write(it, buf)
        }
    }
}
