/*
 * Serializes an NtpQueryResult as column names, then column types, then rows as a sequence of
 * sequences of NtpSqlValue. Each field has its own converter, and read, write and allocationSize
 * visit the fields in the same order.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterTypeNtpQueryResult: FfiConverterRustBuffer<NtpQueryResult> {
    override fun read(buf: ByteBuffer): NtpQueryResult {
        // columns and columnTypes share one converter, so only their position in the buffer tells
        // them apart.
        return NtpQueryResult(
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceSequenceTypeNtpSqlValue.read(buf),
        )
    }

    override fun allocationSize(value: NtpQueryResult) = (
            FfiConverterSequenceString.allocationSize(value.columns)
            + FfiConverterSequenceString.allocationSize(value.columnTypes)
            + FfiConverterSequenceSequenceTypeNtpSqlValue.allocationSize(value.rows)
    )

    override fun write(value: NtpQueryResult, buf: ByteBuffer) {
            FfiConverterSequenceString.write(value.columns, buf)
            FfiConverterSequenceString.write(value.columnTypes, buf)
            FfiConverterSequenceSequenceTypeNtpSqlValue.write(value.rows, buf)
    }
}
