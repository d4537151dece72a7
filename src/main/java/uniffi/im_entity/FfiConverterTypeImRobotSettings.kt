/*
 * Converts ImRobotSettings to and from a ByteBuffer as sixteen fields in a fixed order: six Ints,
 * eight Booleans, the relation string and an optional ImAppChatConfig. Each field goes through its
 * own converter. read, allocationSize and write list the fields in the same sequence, and that
 * sequence is the only thing that marks where one field ends in the buffer.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImRobotSettings: FfiConverterRustBuffer<ImRobotSettings> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImRobotSettings {
        // The arguments are named, so the constructor's parameter order does not matter here. The
        // order of these calls does matter, because Kotlin evaluates them as written and each read
        // takes the next bytes of buf.
        return ImRobotSettings(
            `boxType` = FfiConverterInt.read(buf),
            `boxTypeV2` = FfiConverterInt.read(buf),
            `noticeType` = FfiConverterInt.read(buf),
            `atallNoticeType` = FfiConverterInt.read(buf),
            `unread` = FfiConverterInt.read(buf),
            `disableMsg` = FfiConverterInt.read(buf),
            `stickied` = FfiConverterBoolean.read(buf),
            `pushAppMsg` = FfiConverterBoolean.read(buf),
            `disableInput` = FfiConverterBoolean.read(buf),
            `partnerApp` = FfiConverterBoolean.read(buf),
            `externalJoinAudit` = FfiConverterBoolean.read(buf),
            `isHelpdeskChat` = FfiConverterBoolean.read(buf),
            `disableUpdateBookmark` = FfiConverterBoolean.read(buf),
            `disableChatMsg` = FfiConverterBoolean.read(buf),
            `relation` = FfiConverterString.read(buf),
            `appChatConfig` = FfiConverterOptionalTypeImAppChatConfig.read(buf),
        )
    }

    /**
     * Adds up each field's size from its converter. The relation and optional config shares are
     * taken from the actual values, so the total changes with them.
     */
    override fun allocationSize(value: ImRobotSettings) = (
            FfiConverterInt.allocationSize(value.`boxType`) +
            FfiConverterInt.allocationSize(value.`boxTypeV2`) +
            FfiConverterInt.allocationSize(value.`noticeType`) +
            FfiConverterInt.allocationSize(value.`atallNoticeType`) +
            FfiConverterInt.allocationSize(value.`unread`) +
            FfiConverterInt.allocationSize(value.`disableMsg`) +
            FfiConverterBoolean.allocationSize(value.`stickied`) +
            FfiConverterBoolean.allocationSize(value.`pushAppMsg`) +
            FfiConverterBoolean.allocationSize(value.`disableInput`) +
            FfiConverterBoolean.allocationSize(value.`partnerApp`) +
            FfiConverterBoolean.allocationSize(value.`externalJoinAudit`) +
            FfiConverterBoolean.allocationSize(value.`isHelpdeskChat`) +
            FfiConverterBoolean.allocationSize(value.`disableUpdateBookmark`) +
            FfiConverterBoolean.allocationSize(value.`disableChatMsg`) +
            FfiConverterString.allocationSize(value.`relation`) +
            FfiConverterOptionalTypeImAppChatConfig.allocationSize(value.`appChatConfig`)
    )

    override fun write(value: ImRobotSettings, buf: ByteBuffer) {
        FfiConverterInt.write(value.`boxType`, buf)
        FfiConverterInt.write(value.`boxTypeV2`, buf)
        FfiConverterInt.write(value.`noticeType`, buf)
        FfiConverterInt.write(value.`atallNoticeType`, buf)
        FfiConverterInt.write(value.`unread`, buf)
        FfiConverterInt.write(value.`disableMsg`, buf)
        // The Booleans start here. Swapping stickied and pushAppMsg in write alone, for example,
        // would make read return each flag in the other's field, with no error, because both are
        // read the same way.
        FfiConverterBoolean.write(value.`stickied`, buf)
        FfiConverterBoolean.write(value.`pushAppMsg`, buf)
        FfiConverterBoolean.write(value.`disableInput`, buf)
        FfiConverterBoolean.write(value.`partnerApp`, buf)
        FfiConverterBoolean.write(value.`externalJoinAudit`, buf)
        FfiConverterBoolean.write(value.`isHelpdeskChat`, buf)
        FfiConverterBoolean.write(value.`disableUpdateBookmark`, buf)
        FfiConverterBoolean.write(value.`disableChatMsg`, buf)
        FfiConverterString.write(value.`relation`, buf)
        // appChatConfig is written last, where the final read expects it; a null value is left to
        // the optional converter.
        FfiConverterOptionalTypeImAppChatConfig.write(value.`appChatConfig`, buf)
    }
}
