package com.velberia.kim.core.api.utils

/**
 * Which chats a chat-list query keeps (KIMChatConditionUtil applies it): each flag set removes
 * one kind of chat; each non-empty target set keeps only chats whose value is in it.
 */
class KIMCoreChatCondition {
    /** Keep only stickied chats. */
    @JvmField var filterStick: Boolean = false
    @JvmField var removeNoLastMsg: Boolean = false
    @JvmField var removeDisband: Boolean = false
    @JvmField var removeUnDisturb: Boolean = false
    @JvmField var removeDeleted: Boolean = false
    @JvmField var targetChatTypes: Set<Int>? = null
    @JvmField var targetBoxTypes: Set<Int>? = null
    @JvmField var targetChatIds: Set<String>? = null
    /** Constant.StrongNoticeTarget values: keep chats with a notice for one of them. */
    @JvmField var targetMentions: Set<Int>? = null
}
