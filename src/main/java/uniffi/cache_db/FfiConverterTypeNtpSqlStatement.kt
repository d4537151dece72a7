/*
 * Encodes an NtpSqlStatement as its SQL text followed by its list of NtpSqlValue parameters.
 * allocationSize adds both field sizes, and write emits the fields in the order read expects.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSqlStatement: FfiConverterRustBuffer<NtpSqlStatement> {
    override fun read(buf: ByteBuffer): NtpSqlStatement {
        return NtpSqlStatement(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeNtpSqlValue.read(buf),
        )
    }

    override fun allocationSize(value: NtpSqlStatement) = (
            FfiConverterString.allocationSize(value.sql)
            + FfiConverterSequenceTypeNtpSqlValue.allocationSize(value.params)
    )

    override fun write(value: NtpSqlStatement, buf: ByteBuffer) {
            FfiConverterString.write(value.sql, buf)
            FfiConverterSequenceTypeNtpSqlValue.write(value.params, buf)
    }
}
