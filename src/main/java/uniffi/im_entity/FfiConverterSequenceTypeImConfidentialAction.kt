/*
 * Encodes and decodes List<ImConfidentialAction> as a count-prefixed sequence, passing each
 * element to FfiConverterTypeImConfidentialAction.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImConfidentialAction: FfiConverterRustBuffer<List<ImConfidentialAction>> {
    override fun read(buf: ByteBuffer): List<ImConfidentialAction> {
        val len = buf.getInt()
        return List<ImConfidentialAction>(len) {
            FfiConverterTypeImConfidentialAction.read(buf)
        }
    }

    override fun allocationSize(value: List<ImConfidentialAction>): ULong {
        // This total must match what write emits: 4 bytes for the count plus every element's own
        // size.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImConfidentialAction.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImConfidentialAction>, buf: ByteBuffer) {
        // The count goes first because read uses it to know how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImConfidentialAction.write(it, buf)
        }
    }
}
