/*
 * Encodes an NtpMethod as the 4-byte Int ordinal+1, and decodes it the same way. Values outside
 * that range raise a RuntimeException.
 */
package uniffi.network

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpMethod: FfiConverterRustBuffer<NtpMethod> {
    override fun read(buf: ByteBuffer) = try {
        // Tag 1 maps to the first constant. A tag of 0 gives index -1, and too large a tag
        // overruns the array. Both are rethrown as RuntimeException.
        NtpMethod.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NtpMethod) = 4UL

    override fun write(value: NtpMethod, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
