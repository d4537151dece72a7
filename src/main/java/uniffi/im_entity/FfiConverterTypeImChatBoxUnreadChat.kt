/*
 * Converts an unread-chat record to and from a byte buffer by handing its five fields, one after
 * another, to each field's own converter. The values sit back to back with no names, so read,
 * allocationSize and write must all keep the same field order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatBoxUnreadChat: FfiConverterRustBuffer<ImChatBoxUnreadChat> {
    override fun read(buf: ByteBuffer): ImChatBoxUnreadChat {
        return ImChatBoxUnreadChat(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalTypeImChatSettings.read(buf),
        )
    }

    override fun allocationSize(value: ImChatBoxUnreadChat) = (
            FfiConverterString.allocationSize(value.`chatId`) +
            FfiConverterInt.allocationSize(value.`unreadCount`) +
            FfiConverterLong.allocationSize(value.`latestSeq`) +
            FfiConverterLong.allocationSize(value.`latestMsgSeq`) +
            FfiConverterOptionalTypeImChatSettings.allocationSize(value.`settings`)
    )

    override fun write(value: ImChatBoxUnreadChat, buf: ByteBuffer) {
        FfiConverterString.write(value.`chatId`, buf)
        FfiConverterInt.write(value.`unreadCount`, buf)
        // latestSeq and latestMsgSeq are both Long, so swapping these two writes, or the matching
        // reads, would still compile but exchange the two values.
        FfiConverterLong.write(value.`latestSeq`, buf)
        FfiConverterLong.write(value.`latestMsgSeq`, buf)
        FfiConverterOptionalTypeImChatSettings.write(value.`settings`, buf)
    }
}
