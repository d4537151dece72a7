/*
 * Maps ImChatPropsAction to a four-byte int holding its ordinal plus one.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
object FfiConverterTypeImChatPropsAction : FfiConverterRustBuffer<ImChatPropsAction> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0, or anything past the last constant, gives an out-of-range index, which is
        // rethrown as RuntimeException.
        ImChatPropsAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImChatPropsAction) = 4UL

    override fun write(value: ImChatPropsAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
