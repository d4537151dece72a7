/*
 * Encodes a list of NtpExecResult as a 4-byte count followed by each element in
 * FfiConverterTypeNtpExecResult's format. read and write walk the elements in the same order.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpExecResult: FfiConverterRustBuffer<List<NtpExecResult>> {
    override fun read(buf: ByteBuffer): List<NtpExecResult> {
        val len = buf.getInt()
        // The count read first sets the list size, and then the elements are read one after
        // another from buf.
        return List<NtpExecResult>(len) {
            FfiConverterTypeNtpExecResult.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpExecResult>): ULong {
        val sizeForLength = 4UL
        // The total is 4 plus the summed element sizes, so an empty list needs only 4 bytes.
        val sizeForItems = value.map { FfiConverterTypeNtpExecResult.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpExecResult>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeNtpExecResult.write(it, buf)
        }
    }
}
