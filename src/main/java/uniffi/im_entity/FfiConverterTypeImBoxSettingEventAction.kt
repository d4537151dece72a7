/*
 * Encodes ImBoxSettingEventAction as a four-byte Int holding its ordinal plus one, so the first
 * constant is written as 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxSettingEventAction: FfiConverterRustBuffer<ImBoxSettingEventAction> {
    override fun read(buf: ByteBuffer) = try {
        // A value of 0, or one above the constant count, indexes out of range and is rethrown as a
        // RuntimeException.
        ImBoxSettingEventAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImBoxSettingEventAction) = 4UL

    override fun write(value: ImBoxSettingEventAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
