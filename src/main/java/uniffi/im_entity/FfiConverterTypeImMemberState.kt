/*
 * Writes an ImMemberState as its ordinal plus one in a 4-byte int, so reordering the enum's
 * constants changes which state an existing int decodes to.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMemberState: FfiConverterRustBuffer<ImMemberState> {
    override fun read(buf: ByteBuffer) = try {
        ImMemberState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImMemberState) = 4UL

    override fun write(value: ImMemberState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
