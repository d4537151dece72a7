/*
 * Holds one chat message as a mutable record: ids and ordering numbers, timestamps, status flags,
 * optional metadata, and one nullable field per payload kind such as text, image, voice, video,
 * file, card or merge-forward. Being a data class, it gets equals, hashCode, toString and copy
 * built from every constructor property.
 */
package uniffi.im_entity

/**
 * Every property is a var, so equals and hashCode follow current values; changing a message stored
 * as a HashMap key or in a HashSet can make it unfindable.
 */
data class ImMessage (
    var chatId: kotlin.String, 
    var msgType: ImMessageType, 
    var cid: kotlin.String, 
    var msgId: kotlin.String, 
    var seq: kotlin.Long, 
    var pos: kotlin.Long, 
    var ctime: kotlin.Long, 
    var sender: kotlin.String, 
    var version: kotlin.Long, 
    var prevPos: kotlin.Long, 
    var saveTime: kotlin.Long, 
    var beginSeq: kotlin.Long, 
    var endSeq: kotlin.Long, 
    var recall: kotlin.Boolean, 
    var isReply: kotlin.Boolean, 
    var invisible: kotlin.Boolean, 
    var sendStatus: ImMessageSendStatus, 
    var untrustedSource: kotlin.Boolean, 
    var progress: kotlin.Double, 
    var errorData: kotlin.String?, 
    var extra: kotlin.String, 
    var senderId: kotlin.String?, 
    var senderIdentity: ImUserIdentity?, 
    var customType: kotlin.String?, 
    var topicId: kotlin.Long, 
    var notices: List<ImNotice>?, 
    var msgConfig: ImMsgConfig?, 
    var readStatus: ImChatMsgReadStatus?, 
    var quickReply: ImMsgQuickReply?, 
    var recallInfo: ImRecallInfo?, 
    var deleteInfo: ImDeleteInfo?, 
    var replyMsg: ImReplyMsg?, 
    var streaming: ImStreaming?, 
    var streamingV2: ImStreamingV2?, 
    var extAttrs: ImExtAttrs?, 
    var pushConfig: ImPushConfig?, 
    var textMsg: ImTextMsg?, 
    var imgMsg: ImageMsg?, 
    var voiceMsg: ImVoiceMsg?, 
    var videoMsg: ImVideoMsg?, 
    var fileMsg: ImFileMsg?, 
    var elementMsg: ImgTextMsg?, 
    var cardMsg: ImCardMsg?, 
    var customizeMsg: ImCustomizeMsg?, 
    var appCustomizeMsg: ImAppCustomizeMsg?, 
    var mfMsg: ImMergeForwardMsg?
) {
    
    // The empty companion lets extension functions be declared on ImMessage.Companion and called
    // as ImMessage.name().
    companion object
}
