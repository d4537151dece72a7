/*
 * Maps each ImChatBoxState variant to one 4-byte int holding its ordinal plus one, and back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatBoxState: FfiConverterRustBuffer<ImChatBoxState> {
    // Variants travel as their 1-based position.
    override fun read(buf: ByteBuffer) = try {
        // A stored 1 gives the first variant, while a stored 0 gives index -1 and fails.
        ImChatBoxState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImChatBoxState) = 4UL

    override fun write(value: ImChatBoxState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
