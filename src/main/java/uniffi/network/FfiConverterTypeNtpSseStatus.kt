/*
 * Stores an NtpSseStatus as a 4-byte Int of ordinal plus one, so the first constant is 1.
 * Reordering the enum's constants changes the encoding.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSseStatus: FfiConverterRustBuffer<NtpSseStatus> {
    override fun read(buf: ByteBuffer) = try {
        NtpSseStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpSseStatus) = 4UL

    override fun write(value: NtpSseStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
