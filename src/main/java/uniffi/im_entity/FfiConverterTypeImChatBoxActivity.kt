/*
 * Moves an ImChatBoxActivity, an optional latest chat id and an optional latest message, through a
 * byte buffer in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImChatBoxActivity: FfiConverterRustBuffer<ImChatBoxActivity> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImChatBoxActivity {
        // Each field has its own optional converter, so either one can be absent independently of
        // the other.
        return ImChatBoxActivity(
            `latestChatId` = FfiConverterOptionalString.read(buf),
            `latestMsg` = FfiConverterOptionalTypeImMessage.read(buf),
        )
    }

    override fun allocationSize(value: ImChatBoxActivity) = (
            FfiConverterOptionalString.allocationSize(value.`latestChatId`) +
            FfiConverterOptionalTypeImMessage.allocationSize(value.`latestMsg`)
    )

    override fun write(value: ImChatBoxActivity, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`latestChatId`, buf)
        FfiConverterOptionalTypeImMessage.write(value.`latestMsg`, buf)
    }
}
