/*
 * Stores ImCustomChatType as a four-byte integer based on the enum position.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCustomChatType: FfiConverterRustBuffer<ImCustomChatType> {
    // Enum values are written 1-based on the wire
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 1 gives ordinal 0, while zero or any value past the last constant falls
        // out of range and becomes a RuntimeException.
        ImCustomChatType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImCustomChatType) = 4UL

    override fun write(value: ImCustomChatType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
