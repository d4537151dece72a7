/*
 * Converts the chat record ImChat, with its 24 fields, to and from a byte buffer by handing each
 * field to its own converter. Nested converters cover the settings, latest message, message
 * attributes, position ranges, notice, teamspace and chat-box info. read, allocationSize and write
 * walk the fields in one fixed sequence, and the bytes carry no field names, so that sequence is
 * the whole contract with the other side. Any field that is added, removed or reordered must be
 * changed in all three methods together.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChat: FfiConverterRustBuffer<ImChat> {
    /**
     * Arguments are evaluated left to right, and each one consumes its bytes from buf and advances
     * its position. They bind to the ImChat constructor by position: for example, the second Int
     * read becomes bizType only because it is the third argument, matching the third write.
     */
    override fun read(buf: ByteBuffer): ImChat {
        return ImChat(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterTypeImChatSettings.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalTypeImMessage.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeImChatMsgAttrs.read(buf),
            FfiConverterSequenceTypeImPosRange.read(buf),
            FfiConverterOptionalTypeImChatMsgNotice.read(buf),
            FfiConverterOptionalTypeImTeamspace.read(buf),
            FfiConverterOptionalTypeImChatBoxInfo.read(buf),
        )
    }

    /**
     * The buffer size is the sum of every field's encoded size. Strings, optionals and the
     * position-range sequence vary in length with their content, so this must be worked out per
     * instance and must match what write emits, field for field.
     */
    override fun allocationSize(value: ImChat) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterInt.allocationSize(value.chatType) +
            FfiConverterInt.allocationSize(value.bizType) +
            FfiConverterString.allocationSize(value.chatBoxId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterBoolean.allocationSize(value.deleted) +
            FfiConverterString.allocationSize(value.chatState) +
            FfiConverterLong.allocationSize(value.createTime) +
            FfiConverterTypeImChatSettings.allocationSize(value.settings) +
            FfiConverterUInt.allocationSize(value.settingValue) +
            FfiConverterOptionalString.allocationSize(value.targetUserId) +
            FfiConverterInt.allocationSize(value.unreadCount) +
            FfiConverterLong.allocationSize(value.latestSeq) +
            FfiConverterLong.allocationSize(value.latestReadSeq) +
            FfiConverterLong.allocationSize(value.localReadSeq) +
            FfiConverterOptionalTypeImMessage.allocationSize(value.latestMsg) +
            FfiConverterOptionalString.allocationSize(value.customData) +
            FfiConverterOptionalString.allocationSize(value.bizData) +
            FfiConverterOptionalString.allocationSize(value.assumerId) +
            FfiConverterOptionalTypeImChatMsgAttrs.allocationSize(value.chatMsgAttrs) +
            FfiConverterSequenceTypeImPosRange.allocationSize(value.recvPosRange) +
            FfiConverterOptionalTypeImChatMsgNotice.allocationSize(value.msgNotice) +
            FfiConverterOptionalTypeImTeamspace.allocationSize(value.teamspace) +
            FfiConverterOptionalTypeImChatBoxInfo.allocationSize(value.chatBox)
    )

    /**
     * The field order here mirrors read exactly. settingValue goes through the unsigned converter
     * while the counters next to it use signed Int and Long, so swapping converters would change
     * how those values are read on the other side.
     */
    override fun write(value: ImChat, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterInt.write(value.chatType, buf)
            FfiConverterInt.write(value.bizType, buf)
            FfiConverterString.write(value.chatBoxId, buf)
            FfiConverterString.write(value.name, buf)
            FfiConverterBoolean.write(value.deleted, buf)
            FfiConverterString.write(value.chatState, buf)
            FfiConverterLong.write(value.createTime, buf)
            FfiConverterTypeImChatSettings.write(value.settings, buf)
            FfiConverterUInt.write(value.settingValue, buf)
            FfiConverterOptionalString.write(value.targetUserId, buf)
            FfiConverterInt.write(value.unreadCount, buf)
            FfiConverterLong.write(value.latestSeq, buf)
            FfiConverterLong.write(value.latestReadSeq, buf)
            FfiConverterLong.write(value.localReadSeq, buf)
            // Optional fields such as latestMsg may be null and are still written, so each one
            // takes a slot in the stream whether present or not.
            FfiConverterOptionalTypeImMessage.write(value.latestMsg, buf)
            FfiConverterOptionalString.write(value.customData, buf)
            FfiConverterOptionalString.write(value.bizData, buf)
            FfiConverterOptionalString.write(value.assumerId, buf)
            FfiConverterOptionalTypeImChatMsgAttrs.write(value.chatMsgAttrs, buf)
            FfiConverterSequenceTypeImPosRange.write(value.recvPosRange, buf)
            FfiConverterOptionalTypeImChatMsgNotice.write(value.msgNotice, buf)
            FfiConverterOptionalTypeImTeamspace.write(value.teamspace, buf)
            FfiConverterOptionalTypeImChatBoxInfo.write(value.chatBox, buf)
    }
}
