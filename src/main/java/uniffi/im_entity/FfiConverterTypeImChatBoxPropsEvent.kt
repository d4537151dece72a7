/*
 * Maps each ImChatBoxPropsEvent variant to one 4-byte int and back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatBoxPropsEvent: FfiConverterRustBuffer<ImChatBoxPropsEvent> {
    // Variants travel as their 1-based position.
    override fun read(buf: ByteBuffer) = try {
        // A stored 2 selects values()[1], the second variant. A stored 0, or any value past the
        // last variant, indexes out of bounds and is rethrown below.
        ImChatBoxPropsEvent.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImChatBoxPropsEvent) = 4UL

    override fun write(value: ImChatBoxPropsEvent, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
