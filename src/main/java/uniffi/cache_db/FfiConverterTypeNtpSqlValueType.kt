/*
 * Maps NtpSqlValueType to a 4-byte Int holding its ordinal plus one. read subtracts one, so any
 * Int outside 1 up to the constant count fails indexing and is rethrown as RuntimeException.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSqlValueType: FfiConverterRustBuffer<NtpSqlValueType> {
    override fun read(buf: ByteBuffer) = try {
        NtpSqlValueType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpSqlValueType) = 4UL

    override fun write(value: NtpSqlValueType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
