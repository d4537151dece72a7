/*
 * Serializes an optional ImChatSettingAction as a tag byte, 0 for null or 1 for a value.
 * FfiConverterTypeImChatSettingAction appends the value's bytes only after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImChatSettingAction: FfiConverterRustBuffer<ImChatSettingAction?> {
    override fun read(buf: ByteBuffer): ImChatSettingAction? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatSettingAction.read(buf)
    }

    override fun allocationSize(value: ImChatSettingAction?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present value takes one tag byte plus its own encoded size.
            return 1UL + FfiConverterTypeImChatSettingAction.allocationSize(value)
        }
    }

    override fun write(value: ImChatSettingAction?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatSettingAction.write(value, buf)
        }
    }
}
