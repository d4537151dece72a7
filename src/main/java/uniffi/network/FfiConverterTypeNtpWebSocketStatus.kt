/*
 * Maps NtpWebSocketStatus to a 4-byte integer equal to its ordinal plus one and back, so
 * reordering the enum constants changes which integer each status uses.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpWebSocketStatus : FfiConverterRustBuffer<NtpWebSocketStatus> {
    override fun read(buf: ByteBuffer): NtpWebSocketStatus = try {
        NtpWebSocketStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpWebSocketStatus) = 4UL

    override fun write(value: NtpWebSocketStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
