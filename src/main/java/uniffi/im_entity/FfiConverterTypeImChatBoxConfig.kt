/*
 * Serialises an ImChatBoxConfig, whose single field lastActiveChat is optional, by handing
 * everything to that field's optional converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImChatBoxConfig: FfiConverterRustBuffer<ImChatBoxConfig> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImChatBoxConfig {
        return ImChatBoxConfig(
            `lastActiveChat` = FfiConverterOptionalTypeImChatBoxConfigLastActiveChat.read(buf),
        )
    }

    /**
     * With only one field, the record's size is exactly that converter's size for lastActiveChat,
     * whether it is present or absent.
     */
    override fun allocationSize(value: ImChatBoxConfig) = (
            FfiConverterOptionalTypeImChatBoxConfigLastActiveChat.allocationSize(value.`lastActiveChat`)
    )

    override fun write(value: ImChatBoxConfig, buf: ByteBuffer) {
        FfiConverterOptionalTypeImChatBoxConfigLastActiveChat.write(value.`lastActiveChat`, buf)
    }
}
