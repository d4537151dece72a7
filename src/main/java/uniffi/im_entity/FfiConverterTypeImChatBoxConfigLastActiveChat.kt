/*
 * Converts ImChatBoxConfigLastActiveChat, a record holding only the isValid flag, to and from a
 * byte buffer through the boolean converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImChatBoxConfigLastActiveChat: FfiConverterRustBuffer<ImChatBoxConfigLastActiveChat> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImChatBoxConfigLastActiveChat {
        return ImChatBoxConfigLastActiveChat(
            `isValid` = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size is whatever the boolean converter reports, and it does not change with the flag's
     * value.
     */
    override fun allocationSize(value: ImChatBoxConfigLastActiveChat) = (
            FfiConverterBoolean.allocationSize(value.`isValid`)
    )

    override fun write(value: ImChatBoxConfigLastActiveChat, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`isValid`, buf)
    }
}
