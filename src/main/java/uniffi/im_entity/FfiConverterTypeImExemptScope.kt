/*
 * Maps each ImExemptScope value to a 4-byte Int holding its ordinal plus one, and maps it back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImExemptScope: FfiConverterRustBuffer<ImExemptScope> {
    // Enum variants are encoded as 1-based ordinals
    override fun read(buf: ByteBuffer) = try {
        // An incoming 1 selects the first variant, while 0 or a value past the last variant
        // indexes out of range and is rethrown as a RuntimeException.
        ImExemptScope.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImExemptScope) = 4UL

    override fun write(value: ImExemptScope, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
