package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * Encodes an ImMemberQueryRole as a 4-byte int holding its ordinal plus one, so the first constant
 * travels as 1.
 */
public object FfiConverterTypeImMemberQueryRole: FfiConverterRustBuffer<ImMemberQueryRole> {
    override fun read(buf: ByteBuffer) = try {
        ImMemberQueryRole.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        // Reached when the int read is 0, negative or above the number of constants, since each of
        // these gives a bad index.
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImMemberQueryRole) = 4UL

    override fun write(value: ImMemberQueryRole, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
