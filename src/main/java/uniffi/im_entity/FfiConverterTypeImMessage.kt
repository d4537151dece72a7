/*
 * Serializes the chat message record ImMessage to and from a byte buffer for the UniFFI boundary.
 * Fields are written one after another with nothing placed between them, so a field is identified
 * only by its position. read rebuilds the record from those fields. allocationSize adds up the
 * space each field's converter asks for, so a buffer can be sized before write fills it. All three
 * methods must share one field order, so adding, removing or reordering a field means editing all
 * three together, and whatever reads these bytes must expect the same layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * The object holds no state of its own; the only state that changes is the position of the
 * caller's ByteBuffer.
 */
public object FfiConverterTypeImMessage: FfiConverterRustBuffer<ImMessage> {
    /**
     * Consumes 46 fields from buf's current position and leaves the position just after the last
     * one, so a caller holding several encoded messages can call read again for the next.
     */
    override fun read(buf: ByteBuffer): ImMessage {
        // Arguments are passed by position, so the n-th value read becomes the n-th ImMessage
        // constructor parameter. That parameter order has to match the property order used in
        // write, or a round trip will not give back the same message.
        return ImMessage(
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
            FfiConverterBoolean.read(buf),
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
            FfiConverterOptionalTypeImReplyMsg.read(buf),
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
    }

    /**
     * The total depends on the message's content. Strings, sequences and nested records contribute
     * according to what they hold, and each Optional field's share depends on whether it is null.
     * Fixed-width fields such as the Long and Boolean ones add the same amount for every message.
     */
    override fun allocationSize(value: ImMessage) = (
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterTypeImMessageType.allocationSize(value.msgType) +
            FfiConverterString.allocationSize(value.cid) +
            FfiConverterString.allocationSize(value.msgId) +
            FfiConverterLong.allocationSize(value.seq) +
            FfiConverterLong.allocationSize(value.pos) +
            FfiConverterLong.allocationSize(value.ctime) +
            FfiConverterString.allocationSize(value.sender) +
            FfiConverterLong.allocationSize(value.version) +
            FfiConverterLong.allocationSize(value.prevPos) +
            FfiConverterLong.allocationSize(value.saveTime) +
            FfiConverterLong.allocationSize(value.beginSeq) +
            FfiConverterLong.allocationSize(value.endSeq) +
            FfiConverterBoolean.allocationSize(value.recall) +
            FfiConverterBoolean.allocationSize(value.isReply) +
            FfiConverterBoolean.allocationSize(value.invisible) +
            FfiConverterTypeImMessageSendStatus.allocationSize(value.sendStatus) +
            FfiConverterBoolean.allocationSize(value.untrustedSource) +
            FfiConverterDouble.allocationSize(value.progress) +
            FfiConverterOptionalString.allocationSize(value.errorData) +
            FfiConverterString.allocationSize(value.extra) +
            FfiConverterOptionalString.allocationSize(value.senderId) +
            FfiConverterOptionalTypeImUserIdentity.allocationSize(value.senderIdentity) +
            FfiConverterOptionalString.allocationSize(value.customType) +
            FfiConverterLong.allocationSize(value.topicId) +
            FfiConverterOptionalSequenceTypeImNotice.allocationSize(value.notices) +
            FfiConverterOptionalTypeImMsgConfig.allocationSize(value.msgConfig) +
            FfiConverterOptionalTypeImChatMsgReadStatus.allocationSize(value.readStatus) +
            FfiConverterOptionalTypeImMsgQuickReply.allocationSize(value.quickReply) +
            FfiConverterOptionalTypeImRecallInfo.allocationSize(value.recallInfo) +
            FfiConverterOptionalTypeImDeleteInfo.allocationSize(value.deleteInfo) +
            FfiConverterOptionalTypeImReplyMsg.allocationSize(value.replyMsg) +
            FfiConverterOptionalTypeImStreaming.allocationSize(value.streaming) +
            FfiConverterOptionalTypeImStreamingV2.allocationSize(value.streamingV2) +
            FfiConverterOptionalTypeImExtAttrs.allocationSize(value.extAttrs) +
            FfiConverterOptionalTypeImPushConfig.allocationSize(value.pushConfig) +
            FfiConverterOptionalTypeImTextMsg.allocationSize(value.textMsg) +
            FfiConverterOptionalTypeImageMsg.allocationSize(value.imgMsg) +
            FfiConverterOptionalTypeImVoiceMsg.allocationSize(value.voiceMsg) +
            FfiConverterOptionalTypeImVideoMsg.allocationSize(value.videoMsg) +
            FfiConverterOptionalTypeImFileMsg.allocationSize(value.fileMsg) +
            FfiConverterOptionalTypeImgTextMsg.allocationSize(value.elementMsg) +
            FfiConverterOptionalTypeImCardMsg.allocationSize(value.cardMsg) +
            FfiConverterOptionalTypeImCustomizeMsg.allocationSize(value.customizeMsg) +
            FfiConverterOptionalTypeImAppCustomizeMsg.allocationSize(value.appCustomizeMsg) +
            FfiConverterOptionalTypeImMergeForwardMsg.allocationSize(value.mfMsg)
    )

    /**
     * This must keep the field order of read and allocationSize. A field written in a different
     * slot would be read into the wrong constructor parameter, and one of a different width would
     * shift every later field.
     */
    override fun write(value: ImMessage, buf: ByteBuffer) {
            FfiConverterString.write(value.chatId, buf)
            // msgType, and sendStatus further down, are encoded by their own type converters, so
            // their wire form is decided there and not in this file.
            FfiConverterTypeImMessageType.write(value.msgType, buf)
            FfiConverterString.write(value.cid, buf)
            FfiConverterString.write(value.msgId, buf)
            FfiConverterLong.write(value.seq, buf)
            FfiConverterLong.write(value.pos, buf)
            FfiConverterLong.write(value.ctime, buf)
            FfiConverterString.write(value.sender, buf)
            FfiConverterLong.write(value.version, buf)
            FfiConverterLong.write(value.prevPos, buf)
            FfiConverterLong.write(value.saveTime, buf)
            FfiConverterLong.write(value.beginSeq, buf)
            FfiConverterLong.write(value.endSeq, buf)
            FfiConverterBoolean.write(value.recall, buf)
            FfiConverterBoolean.write(value.isReply, buf)
            FfiConverterBoolean.write(value.invisible, buf)
            FfiConverterTypeImMessageSendStatus.write(value.sendStatus, buf)
            FfiConverterBoolean.write(value.untrustedSource, buf)
            // progress is a Double, the only floating-point field in the record.
            FfiConverterDouble.write(value.progress, buf)
            // This is the first nullable field written through an Optional converter. A null value
            // and a set value take different amounts of space, which is why allocationSize is
            // computed from the actual message.
            FfiConverterOptionalString.write(value.errorData, buf)
            FfiConverterString.write(value.extra, buf)
            FfiConverterOptionalString.write(value.senderId, buf)
            FfiConverterOptionalTypeImUserIdentity.write(value.senderIdentity, buf)
            FfiConverterOptionalString.write(value.customType, buf)
            FfiConverterLong.write(value.topicId, buf)
            // notices is an optional list, so null and an empty list are distinct values. The
            // outer Optional marks whether the list is present, and the sequence inside carries
            // the items.
            FfiConverterOptionalSequenceTypeImNotice.write(value.notices, buf)
            FfiConverterOptionalTypeImMsgConfig.write(value.msgConfig, buf)
            FfiConverterOptionalTypeImChatMsgReadStatus.write(value.readStatus, buf)
            FfiConverterOptionalTypeImMsgQuickReply.write(value.quickReply, buf)
            FfiConverterOptionalTypeImRecallInfo.write(value.recallInfo, buf)
            FfiConverterOptionalTypeImDeleteInfo.write(value.deleteInfo, buf)
            FfiConverterOptionalTypeImReplyMsg.write(value.replyMsg, buf)
            FfiConverterOptionalTypeImStreaming.write(value.streaming, buf)
            // streaming and streamingV2 are separate optional fields, each written on its own, so
            // both, either or neither may be present.
            FfiConverterOptionalTypeImStreamingV2.write(value.streamingV2, buf)
            FfiConverterOptionalTypeImExtAttrs.write(value.extAttrs, buf)
            FfiConverterOptionalTypeImPushConfig.write(value.pushConfig, buf)
            // The content fields from textMsg through mfMsg are each optional and written
            // independently. Nothing here checks that only the one matching msgType is set.
            FfiConverterOptionalTypeImTextMsg.write(value.textMsg, buf)
            FfiConverterOptionalTypeImageMsg.write(value.imgMsg, buf)
            FfiConverterOptionalTypeImVoiceMsg.write(value.voiceMsg, buf)
            FfiConverterOptionalTypeImVideoMsg.write(value.videoMsg, buf)
            FfiConverterOptionalTypeImFileMsg.write(value.fileMsg, buf)
            FfiConverterOptionalTypeImgTextMsg.write(value.elementMsg, buf)
            FfiConverterOptionalTypeImCardMsg.write(value.cardMsg, buf)
            FfiConverterOptionalTypeImCustomizeMsg.write(value.customizeMsg, buf)
            FfiConverterOptionalTypeImAppCustomizeMsg.write(value.appCustomizeMsg, buf)
            // This is the last field, so afterwards buf's position sits right after this message,
            // which is where a caller writing several messages continues.
            FfiConverterOptionalTypeImMergeForwardMsg.write(value.mfMsg, buf)
    }
}
