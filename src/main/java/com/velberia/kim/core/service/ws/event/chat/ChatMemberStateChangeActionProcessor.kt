/*
 * Applies mute and unmute changes for chat members. resolveData parses each event's payload into
 * an EventChatMemberSendStatus and returns null on any failure. handleEvents runs one transaction
 * on the DB modification scheduler. For each event, it sets send state true for the disabled uids
 * and then false for the enabled uids. Because disable is written first, a uid listed in both ends
 * with false.
 */
package com.velberia.kim.core.service.ws.event.chat

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.EventChatMemberSendStatus
import com.velberia.kim.proto.event.v3.OpType
import com.norvavio.woa.lib.wlog.WLog

@EventOptAnno(
    opTypes = [
        OpType.OP_TYPE_CHAT_MEMBER_SEND_STATUS
    ]
)
class ChatMemberStateChangeActionProcessor :
    BaseEventActionProcessor<ChatEvent, EventChatMemberSendStatus>() {
    companion object{
        /**
         * Log tag for the per-event debug line in handleEvents.
         */
        private val TAG = "ChatMemberStateChangeActionProcessor"
    }

    override fun resolveData(event: ChatEvent): EventChatMemberSendStatus? {
        return try {
            // Any Throwable while parsing returns null instead of propagating.
            EventChatMemberSendStatus.parseFrom(event.opData.value).also {
                val enabled = it.enabledUidCount == 0 && it.disableUidCount == 0
            }
        } catch (e: Throwable) {
            null
        }
    }

    override fun handleEvents(lastActionList: List<Pair<ChatEvent, EventChatMemberSendStatus>>) {
        val chatRepository: ChatRepository = KIMDependencies.getChatRepository()
        DbModificationScheduler.getInstance()
            .postAwait("ChatMemberStateChangeActionProcessor") {
                // One transaction covers every event in the batch, so all of the state writes are
                // applied together.
                chatRepository.runInTransaction {
                    lastActionList.forEach {
                        // One debug line is logged for each event handled.
                        WLog.d(TAG,"handleLastActionList MemberStateChange")
                        //禁言
                        chatRepository.updateChatMemberSendState(
                            it.first.chatId.toString(),
                            it.second.disableUidList,
                            true
                        )
                        //恢复禁言
                        chatRepository.updateChatMemberSendState(
                            it.first.chatId.toString(),
                            it.second.enabledUidList,
                            false
                        )
                    }
                }
            }
    }

    /**
     * Events with the same chat and the same enabled and disabled lists share a key, e.g.
     * "42_[a]_[b]".
     */
    override fun dedupKey(event: ChatEvent, action: EventChatMemberSendStatus): String {
        return "${action.chatId}_${action.enabledUidList}_${action.disableUidList}"
    }

    override fun getMergeComparator(): (Pair<ChatEvent, EventChatMemberSendStatus>, Pair<ChatEvent, EventChatMemberSendStatus>) -> Long {
        // The comparator ignores both pairs and always returns 1.
        return { one, two -> 1L }
    }
}
