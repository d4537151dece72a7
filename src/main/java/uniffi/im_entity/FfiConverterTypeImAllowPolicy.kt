/*
 * Maps ImAllowPolicy to a 4-byte integer equal to its declaration ordinal plus one.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAllowPolicy : FfiConverterRustBuffer<ImAllowPolicy> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 1 reads back as the first constant, while 0 or any value past the last constant
        // throws.
        ImAllowPolicy.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImAllowPolicy) = 4UL

    override fun write(value: ImAllowPolicy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
