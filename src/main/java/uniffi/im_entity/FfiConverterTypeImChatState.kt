/*
 * Encodes ImChatState as a four-byte int holding its ordinal plus one; read undoes the offset.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
object FfiConverterTypeImChatState : FfiConverterRustBuffer<ImChatState> {
    override fun read(buf: ByteBuffer) = try {
        // Values outside 1 up to the number of constants raise a RuntimeException that wraps the
        // index error.
        ImChatState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImChatState) = 4UL

    override fun write(value: ImChatState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
