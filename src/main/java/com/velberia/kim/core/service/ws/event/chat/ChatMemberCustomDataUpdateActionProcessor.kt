/*
 * Stores custom data pushed for chat members. resolveData parses the payload only for the op type
 * numbered 309. handleEvents writes each parsed update to the chat repository on the DB
 * modification scheduler, one repository call per event and with no wrapping transaction.
 */
package com.velberia.kim.core.service.ws.event.chat

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.EventChatMemberCustomData
import com.velberia.kim.proto.event.v3.OpType

@EventOptAnno(
    opTypes = [
        OpType.OP_TYPE_CHAT_MEMBER_CUSTOM_DATA_UPDATE
    ]
)
class ChatMemberCustomDataUpdateActionProcessor :
    BaseEventActionProcessor<ChatEvent, EventChatMemberCustomData>() {

    override fun resolveData(event: ChatEvent): EventChatMemberCustomData? {
        // Any other op type yields null before parsing, and parse failures also yield null.
        if (event.opType.number != 309) {
            return null
        }
        return try {
            EventChatMemberCustomData.parseFrom(event.opData.value)
        } catch (e: Throwable) {
            null
        }
    }

    override fun handleEvents(lastActionList: List<Pair<ChatEvent, EventChatMemberCustomData>>) {
        val chatRepository: ChatRepository = KIMDependencies.getChatRepository()
        DbModificationScheduler.getInstance()
            .postAwait("ChatMemberCustomDataUpdateActionProcessor") {
                lastActionList.forEach {
                    // The chat id comes from the event, while the member ids and the data come
                    // from the parsed payload.
                    chatRepository.updateChatCustomDataOnly(
                        it.first.chatId.toString(),
                        it.second.midsList,
                        it.second.customData
                    )
                }

            }
    }

    /**
     * The key joins the chat id, the list's string form and the data, so identical updates match,
     * e.g. "42_[a, b]_x".
     */
    override fun dedupKey(event: ChatEvent, action: EventChatMemberCustomData): String {
        return "${action.chatId}_${action.midsList}_${action.customData}"
    }

    override fun getMergeComparator(): (Pair<ChatEvent, EventChatMemberCustomData>, Pair<ChatEvent, EventChatMemberCustomData>) -> Long {
        // The comparator ignores both pairs and always returns 1.
        return { one, two -> 1L }
    }
}
