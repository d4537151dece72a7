/*
 * Encodes a list of NtpSqlValue as a 4-byte count followed by each element in
 * FfiConverterTypeNtpSqlValue's format. The same converter handles the inner lists of the nested
 * sequence.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNtpSqlValue: FfiConverterRustBuffer<List<NtpSqlValue>> {
    override fun read(buf: ByteBuffer): List<NtpSqlValue> {
        val len = buf.getInt()
        // The count read first sets the list size, and then each element is read from buf in turn.
        return List<NtpSqlValue>(len) {
            FfiConverterTypeNtpSqlValue.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpSqlValue>): ULong {
        val sizeForLength = 4UL
        // The total is 4 plus the summed element sizes, so an empty list needs only 4 bytes.
        val sizeForItems = value.map { FfiConverterTypeNtpSqlValue.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpSqlValue>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeNtpSqlValue.write(it, buf)
        }
    }
}
