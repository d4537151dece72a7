/*
 * Serializes an NtpExecResult as two consecutive Long fields, rowsAffected then lastInsertId, and
 * read, write and allocationSize all keep that order.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterTypeNtpExecResult: FfiConverterRustBuffer<NtpExecResult> {
    override fun read(buf: ByteBuffer): NtpExecResult {
        // Constructor arguments are read by position, so swapping these two reads would silently
        // exchange rowsAffected and lastInsertId.
        return NtpExecResult(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: NtpExecResult) = (
            FfiConverterLong.allocationSize(value.rowsAffected)
            + FfiConverterLong.allocationSize(value.lastInsertId)
    )

    override fun write(value: NtpExecResult, buf: ByteBuffer) {
            FfiConverterLong.write(value.rowsAffected, buf)
            FfiConverterLong.write(value.lastInsertId, buf)
    }
}
