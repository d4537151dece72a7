/*
 * Converts a list of NtpSlowSpanSummary values to and from a byte buffer. The list is written as a
 * 4-byte count followed by each element in order, encoded by FfiConverterTypeNtpSlowSpanSummary.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpSlowSpanSummary: FfiConverterRustBuffer<List<NtpSlowSpanSummary>> {
    override fun read(buf: ByteBuffer): List<NtpSlowSpanSummary> {
        // The count is read first so the list can be built at its final size before any element is
        // decoded.
        val len = buf.getInt()
        return List<NtpSlowSpanSummary>(len) {
            FfiConverterTypeNtpSlowSpanSummary.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpSlowSpanSummary>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeNtpSlowSpanSummary.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpSlowSpanSummary>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNtpSlowSpanSummary.write(it, buf)
        }
    }
}
