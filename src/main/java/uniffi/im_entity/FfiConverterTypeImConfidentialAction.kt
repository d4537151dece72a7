/*
 * Encodes ImConfidentialAction as a four-byte int equal to its ordinal plus one; for example, the
 * second constant is written as 2.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
object FfiConverterTypeImConfidentialAction : FfiConverterRustBuffer<ImConfidentialAction> {
    override fun read(buf: ByteBuffer) = try {
        ImConfidentialAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImConfidentialAction) = 4UL

    /**
     * Reordering the enum constants changes the numbers that get written.
     */
    override fun write(value: ImConfidentialAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
