/*
 * Stores ImChatBizType as a 4-byte ordinal plus one, so the first constant is 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatBizType: FfiConverterRustBuffer<ImChatBizType> {
    override fun read(buf: ByteBuffer) = try {
        // Zero or out-of-range values fail the indexing and become a RuntimeException.
        ImChatBizType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImChatBizType) = 4UL

    override fun write(value: ImChatBizType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
