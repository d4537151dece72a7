/*
 * Encodes ImChatRelation as a four-byte int equal to its ordinal plus one, so the first constant
 * is written as 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
object FfiConverterTypeImChatRelation : FfiConverterRustBuffer<ImChatRelation> {
    override fun read(buf: ByteBuffer) = try {
        // Reading subtracts one; unknown values fail as RuntimeException.
        ImChatRelation.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImChatRelation) = 4UL

    override fun write(value: ImChatRelation, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
