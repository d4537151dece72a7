/*
 * Encodes an NtpFts5TokenizerKind as a 4-byte Int equal to its ordinal plus one, so the first
 * constant is written as 1.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterTypeNtpFts5TokenizerKind: FfiConverterRustBuffer<NtpFts5TokenizerKind> {
    override fun read(buf: ByteBuffer) = try {
        // An Int of 0, or above the constant count, gives a bad index and is rethrown below.
        NtpFts5TokenizerKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpFts5TokenizerKind) = 4UL

    override fun write(value: NtpFts5TokenizerKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
