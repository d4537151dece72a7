package uniffi.im_foreign_trait

import uniffi.im_entity.ImMessage

/**
 * Messages of one chat that a sync brought in, either new or updated.
 */
sealed class ImMessageSyncEvent {
    data class NewMessages(val `chatId`: kotlin.String, val `msgs`: List<ImMessage>) : ImMessageSyncEvent() {
        companion object
    }

    data class UpdatedMessages(val `chatId`: kotlin.String, val `msgs`: List<ImMessage>) : ImMessageSyncEvent() {
        companion object
    }

    companion object
}
