/*
 * Encodes an ImMessageSendStatus as a four-byte int holding its ordinal plus one.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMessageSendStatus: FfiConverterRustBuffer<ImMessageSendStatus> {
    override fun read(buf: ByteBuffer) = try {
        // Values are 1-based, so 1 reads as index 0. A 0 or a too-large value fails the lookup and
        // is rethrown as a RuntimeException.
        ImMessageSendStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImMessageSendStatus) = 4UL

    override fun write(value: ImMessageSendStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
