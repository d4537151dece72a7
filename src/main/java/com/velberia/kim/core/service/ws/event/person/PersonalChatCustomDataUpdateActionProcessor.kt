/*
 * Handles chat custom data update events from the personal event stream. resolveData accepts only
 * events whose op type number is 218 and parses their payload, returning null otherwise or on any
 * failure. For each resolved event, handleEvents calls chatRepository.deleteChatMember with the
 * assumer id, business user id, chat id and custom data. There is no scheduler post or transaction
 * here: the calls run directly on the calling thread, one repository call per event.
 */
package com.velberia.kim.core.service.ws.event.person

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.proto.event.v3.EventChatCustomData
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.PersonalEvent

/**
 * 群成员自定义更新
 *
 */
@EventOptAnno([OpType.OP_TYPE_USER_CHAT_CUSTOM_DATA_UPDATE])
class PersonalChatCustomDataUpdateActionProcessor :
    BaseEventActionProcessor<PersonalEvent, EventChatCustomData>() {

    override fun handleEvents(lastActionList: List<Pair<PersonalEvent, EventChatCustomData>>) {
        // An empty batch returns before the repository or either id is fetched.
        if (lastActionList.isEmpty()) return
        val chatRepository = KIMDependencies.getChatRepository()
        val userId = KIMLoginDataCache.getBizUid()
        val assumerId = getAssumerId()
        // Each pair is a separate repository call with no enclosing transaction, so an exception
        // partway stops the remaining calls.
        lastActionList.forEach {
            chatRepository.deleteChatMember(
                assumerId,
                userId,
                it.second.chatId.toString(),
                it.second.customData
            )
        }
    }

    override fun resolveData(event: PersonalEvent): EventChatCustomData? {
        // The numeric op type is checked before the payload is touched, so other op types return
        // null without parsing.
        if (event.opType.number != 218) return null
        return try {
            EventChatCustomData.parseFrom(event.opData.value)
        } catch (ignore: Throwable) {
            null
        }
    }

    override fun dedupKey(event: PersonalEvent, action: EventChatCustomData): String {
        // Chat 7 with custom data "a" gives "7_a"; the same chat with different custom data keeps
        // a separate key.
        return "${action.chatId}_${action.customData}"
    }

    override fun getMergeComparator(): ((Pair<PersonalEvent, EventChatCustomData>, Pair<PersonalEvent, EventChatCustomData>) -> Long) {
        // Every pair compares as 1, so event contents never affect the result.
        return { _, _ -> 1L }
    }
}
