/*
 * Encodes ImBoxAction as a 4-byte int holding its ordinal plus one, and decoding subtracts one
 * before indexing values().
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxAction: FfiConverterRustBuffer<ImBoxAction> {
    override fun read(buf: ByteBuffer) = try {
        ImBoxAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        // An out-of-range index is rethrown as a RuntimeException that keeps the original cause.
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImBoxAction) = 4UL

    override fun write(value: ImBoxAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
