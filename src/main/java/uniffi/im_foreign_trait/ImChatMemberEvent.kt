/*
 * Defines a closed set of chat-member event values, each a data class with read-only properties
 * that always includes the chat id. Because the hierarchy is sealed, a `when` over
 * ImChatMemberEvent can be exhaustive with no else branch.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImChatMember
import uniffi.im_entity.ImChatMemberAction

sealed class ImChatMemberEvent {
    
    /**
     * Carries full member records rather than ids, and unlike most variants has no assumerId.
     */
    data class MemberDataChanged(
            val chatId: String, 
            val members: List<ImChatMember>) : ImChatMemberEvent() {
        companion object
    }
    
    
    data class MemberNicknameChanged(
            val assumerId: String?, 
            val chatId: String, 
            val userId: String, 
            val nickname: String, 
            val utime: Long) : ImChatMemberEvent() {
        companion object
    }
    
    
    /**
     * Nothing here stops an id from appearing in both lists, or both lists from being empty.
     */
    data class MemberMuteChanged(
            val assumerId: String?, 
            val chatId: String, 
            val disableUserIds: List<String>, 
            val enableUserIds: List<String>) : ImChatMemberEvent() {
        companion object
    }
    
    
    data class MemberAction(
            val assumerId: String?, 
            val chatId: String, 
            val operator: String, 
            val action: ImChatMemberAction, 
            val targets: List<String>) : ImChatMemberEvent() {
        companion object
    }
    
    
    /**
     * The list order here is enabled then disabled, the reverse of MemberMuteChanged, so
     * positional arguments must be checked.
     */
    data class MemberConfidentialModeChanged(
            val assumerId: String?, 
            val chatId: String, 
            val enabledUserIds: List<String>, 
            val disabledUserIds: List<String>) : ImChatMemberEvent() {
        companion object
    }
    
    
    data class MemberCustomDataChanged(
            val assumerId: String?, 
            val chatId: String, 
            val userIds: List<String>, 
            val customData: String) : ImChatMemberEvent() {
        companion object
    }
    
    
    /**
     * Carries only the chat id, with no member details.
     */
    data class ChatMemberInvalidated(
            val chatId: String) : ImChatMemberEvent() {
        companion object
    }
    
    companion object
}
