/*
 * Models message notifications as a sealed hierarchy of data classes, each carrying its own
 * payload plus a nullable ImUserId receiver. Because the class is sealed, an exhaustive `when`
 * must cover all six subclasses, so adding one breaks each such `when` until it is updated.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImMessage
import uniffi.im_entity.ImMessageSendUpdate
import uniffi.im_entity.ImMsgReadStatus
import uniffi.im_entity.ImMsgReplyOperation
import uniffi.im_entity.ImUserId

// Sealed message event types
sealed class ImMessageEvent {
    data class MessageChanged(val message: ImMessage, val receiver: ImUserId?) : ImMessageEvent() {
        companion object
    }
    data class ChatMessagesDeleted(val receiver: ImUserId?, val chatId: kotlin.String, val msgIds: List<kotlin.String>) : ImMessageEvent() {
        companion object
    }
    /**
     * Unlike ChatMessagesDeleted, this carries a single Long sequence value and no list of message
     * ids.
     */
    data class ChatMessagesCleared(val receiver: ImUserId?, val chatId: kotlin.String, val delMsgSeq: Long) : ImMessageEvent() {
        companion object
    }
    data class SendUpdate(val update: ImMessageSendUpdate, val receiver: ImUserId?) : ImMessageEvent() {
        companion object
    }
    data class QuickRepliesReceived(val chatId: kotlin.String, val quickReplies: List<ImMsgReplyOperation>, val receiver: ImUserId?) : ImMessageEvent() {
        companion object
    }
    data class ReadStatusReceived(val chatId: kotlin.String, val msgId: kotlin.String, val readStatus: ImMsgReadStatus, val userIds: List<kotlin.String>, val receiver: ImUserId?) : ImMessageEvent() {
        companion object
    }

    /**
     * Empty companion objects, here and on each subclass, let extension functions attach to the
     * type.
     */
    companion object
}
