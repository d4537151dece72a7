/*
 * Maps ImMemberRole to a 4-byte int of its ordinal plus one and back again, so the int sent
 * depends on the order in which the enum's constants are declared.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMemberRole: FfiConverterRustBuffer<ImMemberRole> {
    override fun read(buf: ByteBuffer) = try {
        ImMemberRole.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImMemberRole) = 4UL

    override fun write(value: ImMemberRole, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
