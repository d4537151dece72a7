/*
 * Maps the ImMessageMemberReadType enum to a 4-byte Int across the UniFFI boundary.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMessageMemberReadType: FfiConverterRustBuffer<ImMessageMemberReadType> {
    // Enum variants are encoded as 1-based indices.
    override fun read(buf: ByteBuffer) =
        try {
            // A stored 1 selects values()[0]. A stored 0, or a number past the last variant, fails
            // the array index and is rethrown as a RuntimeException.
            ImMessageMemberReadType.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ImMessageMemberReadType) = 4UL

    override fun write(value: ImMessageMemberReadType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
