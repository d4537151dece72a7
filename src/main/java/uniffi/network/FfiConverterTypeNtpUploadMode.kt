/*
 * Encodes NtpUploadMode as a 4-byte integer equal to its ordinal plus one; read subtracts one, so
 * wire value 1 maps to the first declared constant.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpUploadMode : FfiConverterRustBuffer<NtpUploadMode> {
    override fun read(buf: ByteBuffer): NtpUploadMode = try {
        NtpUploadMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpUploadMode) = 4UL

    override fun write(value: NtpUploadMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
