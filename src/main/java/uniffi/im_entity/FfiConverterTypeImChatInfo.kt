/*
 * Converts a chat-info record to and from a byte buffer by passing its eighteen fields, in one
 * fixed order, each to its own converter. avatar, status, relation and settings go through
 * converters of their own. read builds the record by position from the buffer, allocationSize adds
 * up the byte count each field converter reports, and write emits the fields in the same order.
 * All three methods must list the fields identically. A mismatch still compiles wherever
 * neighbouring fields share a type, but it shifts every later value on read.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatInfo: FfiConverterRustBuffer<ImChatInfo> {
    override fun read(buf: ByteBuffer): ImChatInfo {
        // Each read consumes bytes from the buffer's current position, so the argument order here
        // is also the byte order. It must follow write below, because the constructor receives
        // these values by position.
        return ImChatInfo(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeImChatAvatar.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImChatCreator.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterTypeImChatInfoStatus.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterTypeImChatRelation.read(buf),
            FfiConverterTypeImChatInfoSettings.read(buf),
            FfiConverterOptionalTypeImP2PChatInfo.read(buf),
            FfiConverterOptionalTypeImGroupChatInfo.read(buf),
            FfiConverterOptionalTypeImAppChatInfo.read(buf),
            FfiConverterOptionalTypeImFileChatInfo.read(buf),
            FfiConverterOptionalTypeImCustomChat.read(buf),
            FfiConverterOptionalTypeImSourceInfo.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The total is the sum of each field's own size, used to size the buffer before writing. It
     * must name the same converters as write, or the buffer size will not match what write emits.
     */
    override fun allocationSize(value: ImChatInfo) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterInt.allocationSize(value.`chatType`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterTypeImChatAvatar.allocationSize(value.`avatar`) +
            FfiConverterString.allocationSize(value.`corpId`) +
            FfiConverterOptionalTypeImChatCreator.allocationSize(value.`creator`) +
            FfiConverterLong.allocationSize(value.`ctime`) +
            FfiConverterTypeImChatInfoStatus.allocationSize(value.`status`) +
            FfiConverterLong.allocationSize(value.`banEndTime`) +
            FfiConverterTypeImChatRelation.allocationSize(value.`relation`) +
            FfiConverterTypeImChatInfoSettings.allocationSize(value.`settings`) +
            FfiConverterOptionalTypeImP2PChatInfo.allocationSize(value.`p2pChatInfo`) +
            FfiConverterOptionalTypeImGroupChatInfo.allocationSize(value.`groupChatInfo`) +
            FfiConverterOptionalTypeImAppChatInfo.allocationSize(value.`appChatInfo`) +
            FfiConverterOptionalTypeImFileChatInfo.allocationSize(value.`fileChatInfo`) +
            FfiConverterOptionalTypeImCustomChat.allocationSize(value.`customChat`) +
            FfiConverterOptionalTypeImSourceInfo.allocationSize(value.`sourceInfo`) +
            FfiConverterLong.allocationSize(value.`utime`)
    )

    override fun write(value: ImChatInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterInt.write(value.`chatType`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterTypeImChatAvatar.write(value.`avatar`, buf)
        FfiConverterString.write(value.`corpId`, buf)
        FfiConverterOptionalTypeImChatCreator.write(value.`creator`, buf)
        FfiConverterLong.write(value.`ctime`, buf)
        FfiConverterTypeImChatInfoStatus.write(value.`status`, buf)
        FfiConverterLong.write(value.`banEndTime`, buf)
        FfiConverterTypeImChatRelation.write(value.`relation`, buf)
        FfiConverterTypeImChatInfoSettings.write(value.`settings`, buf)
        // The five chat-variant fields and sourceInfo go through Optional converters, so a null
        // one still takes its slot in this order and is read back in that same slot.
        FfiConverterOptionalTypeImP2PChatInfo.write(value.`p2pChatInfo`, buf)
        FfiConverterOptionalTypeImGroupChatInfo.write(value.`groupChatInfo`, buf)
        FfiConverterOptionalTypeImAppChatInfo.write(value.`appChatInfo`, buf)
        FfiConverterOptionalTypeImFileChatInfo.write(value.`fileChatInfo`, buf)
        FfiConverterOptionalTypeImCustomChat.write(value.`customChat`, buf)
        FfiConverterOptionalTypeImSourceInfo.write(value.`sourceInfo`, buf)
        FfiConverterLong.write(value.`utime`, buf)
    }
}
