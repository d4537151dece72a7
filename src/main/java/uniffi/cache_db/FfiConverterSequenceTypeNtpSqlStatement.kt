/*
 * Encodes a list of NtpSqlStatement as a 4-byte count followed by each element in
 * FfiConverterTypeNtpSqlStatement's format. read and write walk the elements in the same order.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpSqlStatement: FfiConverterRustBuffer<List<NtpSqlStatement>> {
    override fun read(buf: ByteBuffer): List<NtpSqlStatement> {
        val len = buf.getInt()
        return List<NtpSqlStatement>(len) {
            FfiConverterTypeNtpSqlStatement.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpSqlStatement>): ULong {
        val sizeForLength = 4UL
        // The total is 4 plus the summed element sizes, so an empty list needs only 4 bytes.
        val sizeForItems = value.map { FfiConverterTypeNtpSqlStatement.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpSqlStatement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements are written in list order, which is the order read rebuilds them in.
        value.iterator().forEach {
            FfiConverterTypeNtpSqlStatement.write(it, buf)
        }
    }
}
