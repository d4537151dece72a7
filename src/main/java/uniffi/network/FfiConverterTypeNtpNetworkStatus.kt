/*
 * Converts NtpNetworkStatus to a 4-byte Int, writing ordinal + 1 so the first constant goes out as
 * 1.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpNetworkStatus: FfiConverterRustBuffer<NtpNetworkStatus> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting 1 undoes the offset. A value of 0 or one above the constant count is out of
        // range and is rethrown as a RuntimeException.
        NtpNetworkStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpNetworkStatus) = 4UL

    override fun write(value: NtpNetworkStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
