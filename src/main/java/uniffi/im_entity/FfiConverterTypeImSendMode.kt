/*
 * Encodes ImSendMode as a 4-byte int equal to its ordinal plus one, and reverses that on read.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImSendMode: FfiConverterRustBuffer<ImSendMode> {
    override fun read(buf: ByteBuffer): ImSendMode = try {
        // Reading 0, or a number above the constant count, indexes outside values() and becomes a
        // RuntimeException.
        ImSendMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImSendMode) = 4UL

    override fun write(value: ImSendMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
