package com.velberia.kim.core

/**
 * Value markers of the KIM core: each annotation tells which kind of value a field or parameter
 * holds (message types, send status, chat and box types, upload sources, chat props).
 */
object Constant {
    /** KIMMessage.msgType: the core's numeric message type. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CORE_MSG_TYPE

    /** KIMCoreMessage.msgType: the wire message type ("kim-text", …). */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MSG_TYPE

    /** The send state of a local message (sending, sent, failed). */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SendStatus

    /** The name of a changed chat or box property. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CHAT_PROP

    /** The numeric chat type. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CHAT_TYPE

    /** The numeric box (folder) type of a chat. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BOX_TYPE

    /** Where an uploaded media file comes from. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MEDIA_UPLOAD_TYPE

    /** Whom a strong notice is for. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class StrongNoticeTarget

    /** The states of a chat that a page of the chat list may leave out (chats.is_dismissed, is_deleted). */
    enum class ChatStateEnum {
        DISMISSED,
        DELETED
    }
}
