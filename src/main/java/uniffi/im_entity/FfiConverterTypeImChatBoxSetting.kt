/*
 * Converts ImChatBoxSetting, the two boolean flags undisturbed and stickied, to and from a byte
 * buffer in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImChatBoxSetting: FfiConverterRustBuffer<ImChatBoxSetting> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImChatBoxSetting {
        return ImChatBoxSetting(
            `undisturbed` = FfiConverterBoolean.read(buf),
            `stickied` = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImChatBoxSetting) = (
            FfiConverterBoolean.allocationSize(value.`undisturbed`) +
            FfiConverterBoolean.allocationSize(value.`stickied`)
    )

    /**
     * Both flags use the same converter, so only their order tells them apart; swapping these
     * writes would swap the settings on read.
     */
    override fun write(value: ImChatBoxSetting, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`undisturbed`, buf)
        FfiConverterBoolean.write(value.`stickied`, buf)
    }
}
