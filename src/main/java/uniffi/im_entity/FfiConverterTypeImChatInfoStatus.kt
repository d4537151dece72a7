/*
 * Encodes ImChatInfoStatus as a four-byte integer holding its ordinal plus one, and decodes that
 * integer back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatInfoStatus: FfiConverterRustBuffer<ImChatInfoStatus> {
    override fun read(buf: ByteBuffer): ImChatInfoStatus {
        return try {
            // Wire value 1 maps to the first constant; 0 or any value past the last constant fails
            // the array index and is rethrown below.
            ImChatInfoStatus.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ImChatInfoStatus): ULong {
        return 4UL
    }

    override fun write(value: ImChatInfoStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
