/*
 * Converts NtpNetworkType to a 4-byte Int whose value is the constant's ordinal plus one.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpNetworkType: FfiConverterRustBuffer<NtpNetworkType> {
    override fun read(buf: ByteBuffer) = try {
        // For example, a read of 2 selects values()[1], the second constant. A read of 0 gives
        // index -1, and that IndexOutOfBoundsException becomes a RuntimeException.
        NtpNetworkType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpNetworkType) = 4UL

    override fun write(value: NtpNetworkType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
