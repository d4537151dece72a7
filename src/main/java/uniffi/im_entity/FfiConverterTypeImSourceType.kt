/*
 * Encodes ImSourceType as a 4-byte int of its ordinal plus one and decodes it by subtracting one.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImSourceType: FfiConverterRustBuffer<ImSourceType> {
    override fun read(buf: ByteBuffer): ImSourceType = try {
        // Out-of-range values such as 0 raise IndexOutOfBoundsException, rethrown as a
        // RuntimeException.
        ImSourceType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImSourceType) = 4UL

    override fun write(value: ImSourceType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
