/*
 * Moves an ImRefMessage, a 44-field message record, across the FFI boundary by handing each field
 * to the converter for its type. allocationSize adds up the per-field sizes so the caller can size
 * the buffer, write emits the fields in a fixed order, and read consumes them in that order and
 * passes them positionally to the constructor. The three lists must stay aligned, because a field
 * added, dropped or moved in only one of them shifts every later field. Fixed-width Longs and
 * Booleans sit among variable-length strings and optionals, so fields have no fixed offsets.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImRefMessage : FfiConverterRustBuffer<ImRefMessage> {
    /**
     * The total depends on content: each string adds its encoded length, and each optional adds
     * little when null but its full nested size when set. A message with a populated textMsg or
     * mfMsg therefore sizes larger than the same message with those fields null. This sum must
     * cover exactly the fields that write emits, or the buffer will not match what is written.
     */
    override fun allocationSize(value: ImRefMessage) = (
            FfiConverterString.allocationSize(value.`chatId`) +
            FfiConverterTypeImMessageType.allocationSize(value.`msgType`) +
            FfiConverterString.allocationSize(value.`cid`) +
            FfiConverterString.allocationSize(value.`msgId`) +
            FfiConverterLong.allocationSize(value.`seq`) +
            FfiConverterLong.allocationSize(value.`pos`) +
            FfiConverterLong.allocationSize(value.`ctime`) +
            FfiConverterString.allocationSize(value.`sender`) +
            FfiConverterLong.allocationSize(value.`version`) +
            FfiConverterLong.allocationSize(value.`prevPos`) +
            FfiConverterLong.allocationSize(value.`saveTime`) +
            FfiConverterLong.allocationSize(value.`beginSeq`) +
            FfiConverterLong.allocationSize(value.`endSeq`) +
            FfiConverterBoolean.allocationSize(value.`recall`) +
            FfiConverterBoolean.allocationSize(value.`isReply`) +
            FfiConverterBoolean.allocationSize(value.`invisible`) +
            FfiConverterTypeImMessageSendStatus.allocationSize(value.`sendStatus`) +
            FfiConverterDouble.allocationSize(value.`progress`) +
            FfiConverterOptionalString.allocationSize(value.`errorData`) +
            FfiConverterString.allocationSize(value.`extra`) +
            FfiConverterOptionalString.allocationSize(value.`senderId`) +
            FfiConverterOptionalTypeImUserIdentity.allocationSize(value.`senderIdentity`) +
            FfiConverterOptionalString.allocationSize(value.`customType`) +
            FfiConverterLong.allocationSize(value.`topicId`) +
            FfiConverterOptionalSequenceTypeImNotice.allocationSize(value.`notices`) +
            FfiConverterOptionalTypeImMsgConfig.allocationSize(value.`msgConfig`) +
            FfiConverterOptionalTypeImChatMsgReadStatus.allocationSize(value.`readStatus`) +
            FfiConverterOptionalTypeImMsgQuickReply.allocationSize(value.`quickReply`) +
            FfiConverterOptionalTypeImRecallInfo.allocationSize(value.`recallInfo`) +
            FfiConverterOptionalTypeImDeleteInfo.allocationSize(value.`deleteInfo`) +
            FfiConverterOptionalTypeImStreaming.allocationSize(value.`streaming`) +
            FfiConverterOptionalTypeImStreamingV2.allocationSize(value.`streamingV2`) +
            FfiConverterOptionalTypeImExtAttrs.allocationSize(value.`extAttrs`) +
            FfiConverterOptionalTypeImPushConfig.allocationSize(value.`pushConfig`) +
            FfiConverterOptionalTypeImTextMsg.allocationSize(value.`textMsg`) +
            FfiConverterOptionalTypeImageMsg.allocationSize(value.`imgMsg`) +
            FfiConverterOptionalTypeImVoiceMsg.allocationSize(value.`voiceMsg`) +
            FfiConverterOptionalTypeImVideoMsg.allocationSize(value.`videoMsg`) +
            FfiConverterOptionalTypeImFileMsg.allocationSize(value.`fileMsg`) +
            FfiConverterOptionalTypeImgTextMsg.allocationSize(value.`elementMsg`) +
            FfiConverterOptionalTypeImCardMsg.allocationSize(value.`cardMsg`) +
            FfiConverterOptionalTypeImCustomizeMsg.allocationSize(value.`customizeMsg`) +
            FfiConverterOptionalTypeImAppCustomizeMsg.allocationSize(value.`appCustomizeMsg`) +
            FfiConverterOptionalTypeImMergeForwardMsg.allocationSize(value.`mfMsg`)
    )

    /**
     * Only values are read, in sequence, with no names or tags, so this argument order must equal
     * both write's order and the ImRefMessage constructor's parameter order; a swap of same-typed
     * neighbours such as seq and pos would compile and silently exchange them.
     */
    override fun read(buf: ByteBuffer) =
        ImRefMessage(
            FfiConverterString.read(buf),
            FfiConverterTypeImMessageType.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeImMessageSendStatus.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeImUserIdentity.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalSequenceTypeImNotice.read(buf),
            FfiConverterOptionalTypeImMsgConfig.read(buf),
            FfiConverterOptionalTypeImChatMsgReadStatus.read(buf),
            FfiConverterOptionalTypeImMsgQuickReply.read(buf),
            FfiConverterOptionalTypeImRecallInfo.read(buf),
            FfiConverterOptionalTypeImDeleteInfo.read(buf),
            FfiConverterOptionalTypeImStreaming.read(buf),
            FfiConverterOptionalTypeImStreamingV2.read(buf),
            FfiConverterOptionalTypeImExtAttrs.read(buf),
            FfiConverterOptionalTypeImPushConfig.read(buf),
            FfiConverterOptionalTypeImTextMsg.read(buf),
            FfiConverterOptionalTypeImageMsg.read(buf),
            FfiConverterOptionalTypeImVoiceMsg.read(buf),
            FfiConverterOptionalTypeImVideoMsg.read(buf),
            FfiConverterOptionalTypeImFileMsg.read(buf),
            FfiConverterOptionalTypeImgTextMsg.read(buf),
            FfiConverterOptionalTypeImCardMsg.read(buf),
            FfiConverterOptionalTypeImCustomizeMsg.read(buf),
            FfiConverterOptionalTypeImAppCustomizeMsg.read(buf),
            FfiConverterOptionalTypeImMergeForwardMsg.read(buf),
        )

    /**
     * Each converter call advances buf's position, so each field starts where the previous one
     * ended; buf must have at least allocationSize(value) bytes remaining.
     */
    override fun write(value: ImRefMessage, buf: ByteBuffer) {
        FfiConverterString.write(value.`chatId`, buf)
        FfiConverterTypeImMessageType.write(value.`msgType`, buf)
        FfiConverterString.write(value.`cid`, buf)
        FfiConverterString.write(value.`msgId`, buf)
        FfiConverterLong.write(value.`seq`, buf)
        FfiConverterLong.write(value.`pos`, buf)
        FfiConverterLong.write(value.`ctime`, buf)
        // sender is a String that splits the run of Long fields, so it must stay between ctime and
        // version for the layout to line up with read.
        FfiConverterString.write(value.`sender`, buf)
        FfiConverterLong.write(value.`version`, buf)
        FfiConverterLong.write(value.`prevPos`, buf)
        FfiConverterLong.write(value.`saveTime`, buf)
        FfiConverterLong.write(value.`beginSeq`, buf)
        FfiConverterLong.write(value.`endSeq`, buf)
        // recall, isReply and invisible are three adjacent Booleans, and their position is the
        // only thing that tells them apart in the stream.
        FfiConverterBoolean.write(value.`recall`, buf)
        FfiConverterBoolean.write(value.`isReply`, buf)
        FfiConverterBoolean.write(value.`invisible`, buf)
        FfiConverterTypeImMessageSendStatus.write(value.`sendStatus`, buf)
        // progress is the only Double in the record.
        FfiConverterDouble.write(value.`progress`, buf)
        FfiConverterOptionalString.write(value.`errorData`, buf)
        // extra is a plain String, unlike the optional errorData and senderId on either side of
        // it, so it is always written and read as non-null.
        FfiConverterString.write(value.`extra`, buf)
        FfiConverterOptionalString.write(value.`senderId`, buf)
        FfiConverterOptionalTypeImUserIdentity.write(value.`senderIdentity`, buf)
        FfiConverterOptionalString.write(value.`customType`, buf)
        // topicId is the last plain scalar; every field after it goes through an optional
        // converter.
        FfiConverterLong.write(value.`topicId`, buf)
        // notices is an optional list, so null and an empty list are separate states in the
        // encoding.
        FfiConverterOptionalSequenceTypeImNotice.write(value.`notices`, buf)
        FfiConverterOptionalTypeImMsgConfig.write(value.`msgConfig`, buf)
        FfiConverterOptionalTypeImChatMsgReadStatus.write(value.`readStatus`, buf)
        FfiConverterOptionalTypeImMsgQuickReply.write(value.`quickReply`, buf)
        FfiConverterOptionalTypeImRecallInfo.write(value.`recallInfo`, buf)
        FfiConverterOptionalTypeImDeleteInfo.write(value.`deleteInfo`, buf)
        FfiConverterOptionalTypeImStreaming.write(value.`streaming`, buf)
        FfiConverterOptionalTypeImStreamingV2.write(value.`streamingV2`, buf)
        FfiConverterOptionalTypeImExtAttrs.write(value.`extAttrs`, buf)
        FfiConverterOptionalTypeImPushConfig.write(value.`pushConfig`, buf)
        // The content payloads from textMsg to mfMsg are each optional and each is encoded no
        // matter what msgType says, so a message can carry any mix of them; neither write nor read
        // checks them against msgType.
        FfiConverterOptionalTypeImTextMsg.write(value.`textMsg`, buf)
        FfiConverterOptionalTypeImageMsg.write(value.`imgMsg`, buf)
        FfiConverterOptionalTypeImVoiceMsg.write(value.`voiceMsg`, buf)
        FfiConverterOptionalTypeImVideoMsg.write(value.`videoMsg`, buf)
        FfiConverterOptionalTypeImFileMsg.write(value.`fileMsg`, buf)
        // The field and converter names differ here: elementMsg goes through
        // FfiConverterOptionalTypeImgTextMsg, so a search by field name will not find its
        // converter.
        FfiConverterOptionalTypeImgTextMsg.write(value.`elementMsg`, buf)
        FfiConverterOptionalTypeImCardMsg.write(value.`cardMsg`, buf)
        FfiConverterOptionalTypeImCustomizeMsg.write(value.`customizeMsg`, buf)
        FfiConverterOptionalTypeImAppCustomizeMsg.write(value.`appCustomizeMsg`, buf)
        // mfMsg is the final field, so any bytes after it belong to whatever the caller writes
        // next into buf.
        FfiConverterOptionalTypeImMergeForwardMsg.write(value.`mfMsg`, buf)
    }
}
