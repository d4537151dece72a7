/*
 * Encodes the group type enum as a 4-byte integer that is one more than the constant's ordinal.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImGroupType: FfiConverterRustBuffer<ImGroupType> {
    override fun read(buf: ByteBuffer) = try {
        // For example, ordinal 0 is written as 1, and reading 1 gives index 0; a read of 0 gives
        // index -1 and throws.
        ImGroupType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * The size is fixed at 4 bytes regardless of the constant, matching the single putInt in
     * write.
     */
    override fun allocationSize(value: ImGroupType) = 4UL

    override fun write(value: ImGroupType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
