/*
 * Maps ImMemberRoleAction to and from a single 4-byte int, its ordinal plus one, which matches the
 * fixed 4 from allocationSize.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMemberRoleAction: FfiConverterRustBuffer<ImMemberRoleAction> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 3 selects values()[2], the third declared constant.
        ImMemberRoleAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImMemberRoleAction) = 4UL

    override fun write(value: ImMemberRoleAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
