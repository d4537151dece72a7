/*
 * Decides whether a chat passes a KIMCoreChatCondition, once for the stored ChatModel and once for
 * the KIMChat model. Both apply the same checks in the same order and return false at the first
 * one that fails. Each boolean flag acts only when set, and each target set acts only when
 * non-null and non-empty. Only matchesKimChat also checks targetMentions, through
 * hasMatchingNotice.
 */
package com.velberia.kim.core.utils

import com.velberia.kim.core.Constant
import com.velberia.kim.core.api.utils.KIMCoreChatCondition
import com.velberia.kim.core.db.entity.ChatModel
import com.velberia.kim.core.model.KIMChat

class KIMChatConditionUtil {
    companion object {
        fun matchesChatModel(condition: KIMCoreChatCondition, kimChat: ChatModel): Boolean {
            // A ChatModel without its chat row never matches.
            val chat = kimChat.chat ?: return false

            if (condition.filterStick && !chat.stickied) {
                return false
            }
            // A latest message id that does not parse as a Long, or a sequence of 0, counts as
            // having no last message.
            if (condition.removeNoLastMsg && (chat.latestMsgId?.toLongOrNull() == null || chat.latestSeq == 0L)) {
                return false
            }
            if (condition.removeDisband && chat.dismissed) {
                return false
            }
            if (condition.removeUnDisturb && chat.noDisturb) {
                return false
            }
            if (condition.removeDeleted && chat.deleted) {
                return false
            }

            // An empty target set means no restriction, not "match nothing".
            if (!condition.targetChatTypes.isNullOrEmpty()) {
                if (!condition.targetChatTypes!!.contains(chat.chatType)) {
                    return false
                }
            }
            if (!condition.targetBoxTypes.isNullOrEmpty()) {
                if (!condition.targetBoxTypes!!.contains(chat.boxType)) {
                    return false
                }
            }
            if (!condition.targetChatIds.isNullOrEmpty()) {
                if (!condition.targetChatIds!!.contains(chat.chatId)) {
                    return false
                }
            }
            return true
        }

        fun matchesKimChat(condition: KIMCoreChatCondition, kimChat: KIMChat): Boolean {
            if (condition.filterStick && !kimChat.isTop()) {
                return false
            }
            // On this model, a message id or sequence number of 0 marks a chat without a last
            // message.
            if (condition.removeNoLastMsg && (kimChat.latestMessage.msgId == 0L || kimChat.latestMessage.seqNum == 0L)) {
                return false
            }
            if (condition.removeDisband && kimChat.setting.isDisband) {
                return false
            }
            if (condition.removeUnDisturb && kimChat.isMuted) {
                return false
            }
            if (condition.removeDeleted && kimChat.setting.isDeleted) {
                return false
            }
            if (!condition.targetChatTypes.isNullOrEmpty()) {
                if (!condition.targetChatTypes!!.contains(kimChat.chatType)) {
                    return false
                }
            }
            if (!condition.targetBoxTypes.isNullOrEmpty()) {
                if (!condition.targetBoxTypes!!.contains(kimChat.boxType)) {
                    return false
                }
            }
            if (!condition.targetChatIds.isNullOrEmpty()) {
                if (!condition.targetChatIds!!.contains(kimChat.chatId)) {
                    return false
                }
            }

            // The mention filter is applied only on this path; matchesChatModel ignores
            // targetMentions.
            if (!condition.targetMentions.isNullOrEmpty()) {
                if (!hasMatchingNotice(condition.targetMentions!!, kimChat)) {
                    return false
                }
            }
            return true
        }

        private fun hasMatchingNotice(
            @Constant.StrongNoticeTarget strongNoticeTargets: Set<Int>,
            kimChat: KIMChat
        ): Boolean {
            // Passes when any notice is a "kim-mention" whose target is in the wanted set. Null or
            // empty notices never pass.
            val notices = kimChat.notices
            if (notices == null || notices.isEmpty()) {
                return false
            }
            for (noticeModel in notices) {
                if (noticeModel.noticeType == "kim-mention" &&
                    strongNoticeTargets.contains(noticeModel.noticeTarget)
                ) {
                    return true
                }
            }
            return false
        }
    }
}
