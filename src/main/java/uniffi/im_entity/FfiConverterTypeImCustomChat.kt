/*
 * Converts an ImCustomChat to and from buffer bytes as its custom chat type followed by optional
 * helpdesk info, each handled by its own converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCustomChat: FfiConverterRustBuffer<ImCustomChat> {
    override fun read(buf: ByteBuffer): ImCustomChat {
        // The type is read first because write puts it first, and the optional helpdesk info comes
        // after it.
        return ImCustomChat(
            FfiConverterTypeImCustomChatType.read(buf),
            FfiConverterOptionalTypeImHelpdeskInfo.read(buf),
        )
    }

    override fun allocationSize(value: ImCustomChat) = (
            FfiConverterTypeImCustomChatType.allocationSize(value.customType) +
            FfiConverterOptionalTypeImHelpdeskInfo.allocationSize(value.helpdeskChat)
    )

    override fun write(value: ImCustomChat, buf: ByteBuffer) {
        FfiConverterTypeImCustomChatType.write(value.customType, buf)
        FfiConverterOptionalTypeImHelpdeskInfo.write(value.helpdeskChat, buf)
    }
}
