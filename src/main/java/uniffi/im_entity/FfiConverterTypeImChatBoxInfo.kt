/*
 * Converts ImChatBoxInfo, a fourteen-field record, to and from a byte buffer one field at a time.
 * Required strings, an int and a long come first, then optional strings, an optional string map,
 * the state enum, and a tail of optional nested records plus an optional sequence of unread chats.
 * read, allocationSize and write list the fields in the same order. The enum and the nested
 * records use their own converters, so their bytes are embedded inline. A field added or moved in
 * one method but not the others misaligns everything after it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImChatBoxInfo: FfiConverterRustBuffer<ImChatBoxInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImChatBoxInfo {
        // boxType is read as a raw int, while state goes through the ImChatBoxState converter,
        // which decodes a 1-based tag.
        return ImChatBoxInfo(
            `id` = FfiConverterString.read(buf),
            `boxType` = FfiConverterInt.read(buf),
            `name` = FfiConverterString.read(buf),
            `avatar` = FfiConverterString.read(buf),
            `bizData` = FfiConverterOptionalString.read(buf),
            `abstractText` = FfiConverterOptionalString.read(buf),
            `abstractI18n` = FfiConverterOptionalMapStringString.read(buf),
            `abstractSeq` = FfiConverterLong.read(buf),
            `state` = FfiConverterTypeImChatBoxState.read(buf),
            `activity` = FfiConverterOptionalTypeImChatBoxActivity.read(buf),
            `unreadChats` = FfiConverterOptionalSequenceTypeImChatBoxUnreadChat.read(buf),
            `setting` = FfiConverterOptionalTypeImChatBoxSetting.read(buf),
            `config` = FfiConverterOptionalTypeImChatBoxConfig.read(buf),
            `msgNotice` = FfiConverterOptionalTypeImChatMsgNotice.read(buf),
        )
    }

    /**
     * The sizes of the optional, map and sequence fields depend on their contents, so this sum is
     * computed per value; state always adds 4.
     */
    override fun allocationSize(value: ImChatBoxInfo) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterInt.allocationSize(value.`boxType`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`avatar`) +
            FfiConverterOptionalString.allocationSize(value.`bizData`) +
            FfiConverterOptionalString.allocationSize(value.`abstractText`) +
            FfiConverterOptionalMapStringString.allocationSize(value.`abstractI18n`) +
            FfiConverterLong.allocationSize(value.`abstractSeq`) +
            FfiConverterTypeImChatBoxState.allocationSize(value.`state`) +
            FfiConverterOptionalTypeImChatBoxActivity.allocationSize(value.`activity`) +
            FfiConverterOptionalSequenceTypeImChatBoxUnreadChat.allocationSize(value.`unreadChats`) +
            FfiConverterOptionalTypeImChatBoxSetting.allocationSize(value.`setting`) +
            FfiConverterOptionalTypeImChatBoxConfig.allocationSize(value.`config`) +
            FfiConverterOptionalTypeImChatMsgNotice.allocationSize(value.`msgNotice`)
    )

    override fun write(value: ImChatBoxInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterInt.write(value.`boxType`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`avatar`, buf)
        FfiConverterOptionalString.write(value.`bizData`, buf)
        FfiConverterOptionalString.write(value.`abstractText`, buf)
        FfiConverterOptionalMapStringString.write(value.`abstractI18n`, buf)
        FfiConverterLong.write(value.`abstractSeq`, buf)
        // The enum converter stores the ordinal plus one, so the first state variant is written as
        // 1.
        FfiConverterTypeImChatBoxState.write(value.`state`, buf)
        FfiConverterOptionalTypeImChatBoxActivity.write(value.`activity`, buf)
        FfiConverterOptionalSequenceTypeImChatBoxUnreadChat.write(value.`unreadChats`, buf)
        FfiConverterOptionalTypeImChatBoxSetting.write(value.`setting`, buf)
        FfiConverterOptionalTypeImChatBoxConfig.write(value.`config`, buf)
        FfiConverterOptionalTypeImChatMsgNotice.write(value.`msgNotice`, buf)
    }
}
