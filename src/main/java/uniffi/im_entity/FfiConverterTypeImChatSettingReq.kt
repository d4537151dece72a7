/*
 * Serializes ImChatSettingReq as an optional name followed by an optional ImChatSettingAction,
 * handing each field to its optional converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImChatSettingReq: FfiConverterRustBuffer<ImChatSettingReq> {
    override fun read(buf: ByteBuffer): ImChatSettingReq {
        // Either field may be null; read has to keep the same name-then-setting order that write
        // uses.
        return ImChatSettingReq(
            name = FfiConverterOptionalString.read(buf),
            setting = FfiConverterOptionalTypeImChatSettingAction.read(buf),
        )
    }

    override fun allocationSize(value: ImChatSettingReq) = (
            FfiConverterOptionalString.allocationSize(value.name) +
            FfiConverterOptionalTypeImChatSettingAction.allocationSize(value.setting)
    )

    override fun write(value: ImChatSettingReq, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.name, buf)
        FfiConverterOptionalTypeImChatSettingAction.write(value.setting, buf)
    }
}
