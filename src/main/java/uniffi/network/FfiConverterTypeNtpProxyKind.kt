/*
 * Converts NtpProxyKind to a 4-byte Int holding ordinal + 1, and back.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpProxyKind: FfiConverterRustBuffer<NtpProxyKind> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 1 maps to the first constant. Zero or any value past the last constant
        // is rethrown as a RuntimeException.
        NtpProxyKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpProxyKind) = 4UL

    override fun write(value: NtpProxyKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
