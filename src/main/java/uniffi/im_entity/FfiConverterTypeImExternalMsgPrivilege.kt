/*
 * Encodes ImExternalMsgPrivilege as a 4-byte Int equal to its ordinal plus one, and decodes it by
 * the reverse lookup.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImExternalMsgPrivilege: FfiConverterRustBuffer<ImExternalMsgPrivilege> {
    // Enum variants are encoded as 1-based ordinals
    override fun read(buf: ByteBuffer) = try {
        ImExternalMsgPrivilege.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * The size is fixed at four bytes for every variant, matching the single putInt in write.
     */
    override fun allocationSize(value: ImExternalMsgPrivilege) = 4UL

    override fun write(value: ImExternalMsgPrivilege, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
