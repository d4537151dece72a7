/*
 * Encodes ImChatSettingAction as a four-byte int offset by one from its ordinal; allocationSize is
 * fixed at 4 to match putInt.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
object FfiConverterTypeImChatSettingAction : FfiConverterRustBuffer<ImChatSettingAction> {
    override fun read(buf: ByteBuffer) = try {
        // Index errors from 0, negative or too-large values become RuntimeException.
        ImChatSettingAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImChatSettingAction) = 4UL

    override fun write(value: ImChatSettingAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
