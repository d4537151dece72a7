/*
 * Encodes an ImEventUserChatSettingChanged as three consecutive fields: the user id as a Long, the
 * action as a String, then utime as a Long.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImEventUserChatSettingChanged: FfiConverterRustBuffer<ImEventUserChatSettingChanged> {
    /**
     * Fields are read by position, so this argument order must match both the constructor's
     * parameter order and the order used in write.
     */
    override fun read(buf: ByteBuffer): ImEventUserChatSettingChanged {
        return ImEventUserChatSettingChanged(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The total byte count is the sum of the three field sizes, which lets a caller size the
     * buffer before write fills it.
     */
    override fun allocationSize(value: ImEventUserChatSettingChanged) = (
            FfiConverterLong.allocationSize(value.userId) +
            FfiConverterString.allocationSize(value.action) +
            FfiConverterLong.allocationSize(value.utime)
    )

    override fun write(value: ImEventUserChatSettingChanged, buf: ByteBuffer) {
        FfiConverterLong.write(value.userId, buf)
        FfiConverterString.write(value.action, buf)
        FfiConverterLong.write(value.utime, buf)
    }
}
