/*
 * Models chat-info change notifications as a closed set of immutable data-class variants, so a
 * `when` over ImChatInfoEvent can cover every case without an else branch; each variant adds its
 * own payload to the shared ids.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImChatAvatar
import uniffi.im_entity.ImChatInfo
import uniffi.im_entity.ImChatRelation

/**
 * Chat info events; each variant carries the id of the chat it concerns and,
 * optionally, the assumer id.
 */
sealed class ImChatInfoEvent {
    data class ChatInfoChanged(val assumerId: String?, val chatId: String, val chatInfo: ImChatInfo) : ImChatInfoEvent() {
        /**
         * This empty companion object, like the others in the hierarchy, holds no state and gives
         * a target for companion extension functions.
         */
        companion object
    }
    data class AvatarChanged(val assumerId: String?, val chatId: String, val avatar: ImChatAvatar) : ImChatInfoEvent() {
        companion object
    }
    data class Renamed(val assumerId: String?, val chatId: String, val operator: String, val newName: String) : ImChatInfoEvent() {
        companion object
    }
    data class CustomDataUpdated(val assumerId: String?, val chatId: String, val customData: String) : ImChatInfoEvent() {
        companion object
    }
    data class RelationChanged(val assumerId: String?, val chatId: String, val relation: ImChatRelation) : ImChatInfoEvent() {
        companion object
    }
    data class SettingsChanged(val assumerId: String?, val chatId: String, val action: String) : ImChatInfoEvent() {
        companion object
    }
    /**
     * Unlike the other variants, Dismissed carries no payload beyond the two ids.
     */
    data class Dismissed(val assumerId: String?, val chatId: String) : ImChatInfoEvent() {
        companion object
    }

    companion object
}
