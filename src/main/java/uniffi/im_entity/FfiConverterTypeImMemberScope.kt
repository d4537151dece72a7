/*
 * Stores an ImMemberScope as a single int of its ordinal plus one, and read subtracts one to index
 * values().
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMemberScope: FfiConverterRustBuffer<ImMemberScope> {
    override fun read(buf: ByteBuffer) = try {
        ImMemberScope.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        // Reached for 0, for negatives or for any int above the number of constants.
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImMemberScope) = 4UL

    override fun write(value: ImMemberScope, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
