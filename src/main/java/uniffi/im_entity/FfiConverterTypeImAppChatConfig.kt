/*
 * Serializes an ImAppChatConfig as its optional default chat type followed by its optional custom
 * page config. Each field goes through its own optional converter, in the same order for read,
 * write and sizing.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppChatConfig: FfiConverterRustBuffer<ImAppChatConfig> {
    override fun read(buf: ByteBuffer): ImAppChatConfig {
        return ImAppChatConfig(
            defaultChatType = FfiConverterOptionalString.read(buf),
            customPageConfig = FfiConverterOptionalTypeImCustomPageConfig.read(buf),
        )
    }

    override fun allocationSize(value: ImAppChatConfig) = (
            FfiConverterOptionalString.allocationSize(value.defaultChatType) +
            FfiConverterOptionalTypeImCustomPageConfig.allocationSize(value.customPageConfig)
    )

    override fun write(value: ImAppChatConfig, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.defaultChatType, buf)
        // This is written second, matching read, which decodes customPageConfig after
        // defaultChatType.
        FfiConverterOptionalTypeImCustomPageConfig.write(value.customPageConfig, buf)
    }
}
