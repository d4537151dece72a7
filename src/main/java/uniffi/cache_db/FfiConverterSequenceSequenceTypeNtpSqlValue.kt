/*
 * Encodes a list of lists of NtpSqlValue as a 4-byte count followed by each inner list. Each inner
 * list is written by FfiConverterSequenceTypeNtpSqlValue with its own count.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterSequenceSequenceTypeNtpSqlValue: FfiConverterRustBuffer<List<List<NtpSqlValue>>> {
    override fun read(buf: ByteBuffer): List<List<NtpSqlValue>> {
        val len = buf.getInt()
        // Inner lists are read in order, and each consumes its bytes from buf before the next one
        // starts.
        return List<List<NtpSqlValue>>(len) {
            FfiConverterSequenceTypeNtpSqlValue.read(buf)
        }
    }

    override fun allocationSize(value: List<List<NtpSqlValue>>): ULong {
        val sizeForLength = 4UL
        // An empty outer list needs only the 4-byte count; otherwise each inner list's own size is
        // added.
        val sizeForItems = value.map { FfiConverterSequenceTypeNtpSqlValue.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<List<NtpSqlValue>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterSequenceTypeNtpSqlValue.write(it, buf)
        }
    }
}
