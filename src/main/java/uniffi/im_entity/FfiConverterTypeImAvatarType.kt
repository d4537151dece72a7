/*
 * Converts ImAvatarType to and from a one-based 4-byte int, so reordering the enum's constants
 * changes every encoded value.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImAvatarType: FfiConverterRustBuffer<ImAvatarType> {
    override fun read(buf: ByteBuffer) = try {
        ImAvatarType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * Fixed at 4 because putInt writes four bytes.
     */
    override fun allocationSize(value: ImAvatarType) = 4UL

    override fun write(value: ImAvatarType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
