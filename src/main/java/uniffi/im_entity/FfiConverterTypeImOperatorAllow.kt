/*
 * Encodes ImOperatorAllow as a 4-byte integer holding its ordinal plus one, and decodes it by
 * reversing that offset.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImOperatorAllow: FfiConverterRustBuffer<ImOperatorAllow> {
    override fun read(buf: ByteBuffer): ImOperatorAllow {
        return try {
            // A stored 1 maps to index 0, while 0 or any value past the last constant raises the
            // wrapped error.
            ImOperatorAllow.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ImOperatorAllow): ULong = 4u

    override fun write(value: ImOperatorAllow, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
