/*
 * Maps NtpNetworkErrorCategory constants to ordinal+1 as a 4-byte Int and back.
 */
package uniffi.network

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpNetworkErrorCategory: FfiConverterRustBuffer<NtpNetworkErrorCategory> {
    override fun read(buf: ByteBuffer) = try {
        // A tag of 0 or one above the number of constants indexes out of range. The resulting
        // exception becomes a RuntimeException.
        NtpNetworkErrorCategory.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpNetworkErrorCategory) = 4UL

    override fun write(value: NtpNetworkErrorCategory, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
