/*
 * Maps ImProcessingState to and from a 4-byte integer that is one greater than its ordinal.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImProcessingState: FfiConverterRustBuffer<ImProcessingState> {
    override fun read(buf: ByteBuffer): ImProcessingState {
        return try {
            ImProcessingState.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            // Any integer without a matching constant, such as 0 or the constant count plus one,
            // ends here instead of producing a wrong state.
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ImProcessingState): ULong = 4u

    override fun write(value: ImProcessingState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
