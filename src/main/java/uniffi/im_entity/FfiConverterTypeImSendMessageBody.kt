/*
 * Converts ImSendMessageBody to and from a ByteBuffer as a message type followed by eight optional
 * bodies: text, image, video, voice, file, image-text, custom and app custom. Every optional slot
 * is read and written whatever msgType holds. A value with several non-null bodies therefore comes
 * back as it went in, and this converter never picks a body based on the type.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImSendMessageBody: FfiConverterRustBuffer<ImSendMessageBody> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImSendMessageBody {
        // msgType is taken first, and then each optional converter reads its own slot in turn in
        // the fixed order text, image, video, voice, file, imgText, custom, appCustom.
        return ImSendMessageBody(
            `msgType` = FfiConverterTypeImMessageType.read(buf),
            `text` = FfiConverterOptionalTypeImTextMessageBody.read(buf),
            `image` = FfiConverterOptionalTypeImageMessageBody.read(buf),
            `video` = FfiConverterOptionalTypeImVideoMessageBody.read(buf),
            `voice` = FfiConverterOptionalTypeImVoiceMessageBody.read(buf),
            `file` = FfiConverterOptionalTypeImFileMessageBody.read(buf),
            `imgText` = FfiConverterOptionalTypeImgTextMessageBody.read(buf),
            `custom` = FfiConverterOptionalTypeImCustomizeMessageBody.read(buf),
            `appCustom` = FfiConverterOptionalTypeImAppCustomizeMessageBody.read(buf),
        )
    }

    /**
     * The size covers all nine slots, null bodies included, as sized by their optional converters.
     */
    override fun allocationSize(value: ImSendMessageBody) = (
            FfiConverterTypeImMessageType.allocationSize(value.`msgType`) +
            FfiConverterOptionalTypeImTextMessageBody.allocationSize(value.`text`) +
            FfiConverterOptionalTypeImageMessageBody.allocationSize(value.`image`) +
            FfiConverterOptionalTypeImVideoMessageBody.allocationSize(value.`video`) +
            FfiConverterOptionalTypeImVoiceMessageBody.allocationSize(value.`voice`) +
            FfiConverterOptionalTypeImFileMessageBody.allocationSize(value.`file`) +
            FfiConverterOptionalTypeImgTextMessageBody.allocationSize(value.`imgText`) +
            FfiConverterOptionalTypeImCustomizeMessageBody.allocationSize(value.`custom`) +
            FfiConverterOptionalTypeImAppCustomizeMessageBody.allocationSize(value.`appCustom`)
    )

    override fun write(value: ImSendMessageBody, buf: ByteBuffer) {
        FfiConverterTypeImMessageType.write(value.`msgType`, buf)
        FfiConverterOptionalTypeImTextMessageBody.write(value.`text`, buf)
        FfiConverterOptionalTypeImageMessageBody.write(value.`image`, buf)
        FfiConverterOptionalTypeImVideoMessageBody.write(value.`video`, buf)
        FfiConverterOptionalTypeImVoiceMessageBody.write(value.`voice`, buf)
        FfiConverterOptionalTypeImFileMessageBody.write(value.`file`, buf)
        // As with image above, this converter's name lacks the Im prefix that the other body
        // converters carry.
        FfiConverterOptionalTypeImgTextMessageBody.write(value.`imgText`, buf)
        FfiConverterOptionalTypeImCustomizeMessageBody.write(value.`custom`, buf)
        FfiConverterOptionalTypeImAppCustomizeMessageBody.write(value.`appCustom`, buf)
    }
}
