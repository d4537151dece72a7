/*
 * Carries an outgoing message: a type tag plus one nullable body per message kind.
 */
package uniffi.im_entity

/**
 * The generated copy is shallow, so copies share the nested body objects.
 */
data class ImSendMessageBody (
        var msgType: ImMessageType,
        var text: ImTextMessageBody?,
        var image: ImageMessageBody?,
        var video: ImVideoMessageBody?,
        var voice: ImVoiceMessageBody?,
        var file: ImFileMessageBody?,
        var imgText: ImgTextMessageBody?,
        var custom: ImCustomizeMessageBody?,
        var appCustom: ImAppCustomizeMessageBody?
        ) {
    companion object
}
