/*
 * Encodes NtpUploadSourceKind as a 4-byte integer holding its ordinal plus one; read reverses
 * this, so wire value 1 means the first declared constant.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpUploadSourceKind : FfiConverterRustBuffer<NtpUploadSourceKind> {
    override fun read(buf: ByteBuffer): NtpUploadSourceKind = try {
        NtpUploadSourceKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpUploadSourceKind) = 4UL

    override fun write(value: NtpUploadSourceKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
