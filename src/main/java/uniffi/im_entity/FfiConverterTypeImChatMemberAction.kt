/*
 * Encodes ImChatMemberAction as a four-byte integer equal to its ordinal plus one, and decodes
 * that integer back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatMemberAction: FfiConverterRustBuffer<ImChatMemberAction> {
    override fun read(buf: ByteBuffer): ImChatMemberAction {
        return try {
            // Subtracting one restores the zero-based index; an out-of-range value surfaces as a
            // RuntimeException.
            ImChatMemberAction.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ImChatMemberAction): ULong {
        return 4UL
    }

    override fun write(value: ImChatMemberAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
