/*
 * Encodes an NtpTransferState as a 4-byte Int of ordinal plus one.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTransferState: FfiConverterRustBuffer<NtpTransferState> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one maps 1 to the first constant. A 0, a negative or a value past the last
        // constant indexes out of range and is rethrown as RuntimeException.
        NtpTransferState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpTransferState) = 4UL

    override fun write(value: NtpTransferState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
