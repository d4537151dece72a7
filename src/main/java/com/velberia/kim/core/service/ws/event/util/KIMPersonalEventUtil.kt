/*
 * Converts batches of KIMEvent items into typed personal actions and classifies chat OpType
 * values. Both builders pass each event's payload through
 * KIMEventStreamPersonalProcessor.toChannelData and skip null results. They queue the rest on a
 * processor created for that call and map the drained pairs into the data classes at the bottom.
 * The chat-operation builder also records the identity each event arrived with, so its results
 * carry a receiver.
 */
package com.velberia.kim.core.service.ws.event.util

import com.velberia.kim.core.service.ws.event.KIMEvent
import com.velberia.kim.core.service.ws.event.person.PersonalChatCustomDataUpdateActionProcessor
import com.velberia.kim.core.service.ws.event.person.PersonalChatOptActionProcessor
import com.velberia.kim.proto.event.v3.EventChatCustomData
import com.velberia.kim.proto.event.v3.EventRecentChatOperation
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.PersonalEvent
import com.velberia.kim.proto.kim.user.v3.Identity
import com.norvavio.woa.service.websocket.eventstream.person.KIMEventStreamPersonalProcessor

class KIMPersonalEventUtil {
    companion object {
        /**
         * A new processor per call keeps batches apart, and an empty list queues nothing.
         */
        fun buildCustomDataUpdateActions(woaEventList: List<KIMEvent>): List<PersonalEventAndChatCustomDataUpdateAction> {
            val processor = PersonalChatCustomDataUpdateActionProcessor()
            val kimEventStreamPersonalProcessor = KIMEventStreamPersonalProcessor.instance

            for (woaEvent in woaEventList) {
                val event = kimEventStreamPersonalProcessor.toChannelData(woaEvent.event)
                // The elvis continue drops events that toChannelData converts to null.
                processor.addPendingEvent(event ?: continue)
            }
            // Each drained pair supplies the event first and the custom-data message second.
            return processor.drainPendingEvents().map { PersonalEventAndChatCustomDataUpdateAction(it.first, it.second) }
        }

        fun buildChatOperationActions(woaEventList: List<KIMEvent>): List<PersonalEventAndChatOperationAction> {
            val processor = PersonalChatOptActionProcessor()
            val customDataProcessor = PersonalChatCustomDataUpdateActionProcessor()
            val kimEventStreamPersonalProcessor = KIMEventStreamPersonalProcessor.instance
            // Keyed by converted event; if two inputs convert to equal events, the later identity
            // replaces the earlier one.
            val personalEventReceiverMap: MutableMap<PersonalEvent, Identity?> = HashMap()
            for (woaEvent in woaEventList) {
                val event = kimEventStreamPersonalProcessor.toChannelData(woaEvent.event)
                // The null check comes before the map write and both addPendingEvent calls, so a
                // skipped event is recorded nowhere.
                personalEventReceiverMap[event ?: continue] = woaEvent.identity
                processor.addPendingEvent(event)
                customDataProcessor.addPendingEvent(event)
            }
            // The receiver is looked up with the drained event, so it is null when the source
            // identity was null or the event is not a map key.
            return processor.drainPendingEvents()
                .map { PersonalEventAndChatOperationAction(it.first, it.second, personalEventReceiverMap[it.first]) }
        }


        fun isChatDismiss(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_USER_CHAT_DISMISS == eventOpType
        }

        fun isMemberEntered(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_USER_CHAT_MEMBER_ENTERED == eventOpType
        }

        fun isMemberKicked(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_USER_CHAT_KICKED == eventOpType
        }

        fun isMemberLeft(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_USER_CHAT_LEAVED == eventOpType
        }


        fun isChatRename(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_USER_CHAT_RENAME == eventOpType
        }

        /**
         * Gives a lowercase label for the twelve listed operation types and an empty string for
         * any other OpType.
         */
        fun toActionName(eventOpType: OpType): String {
            return when (eventOpType) {
                OpType.OP_TYPE_USER_CHAT_DELETE -> "delete"
                OpType.OP_TYPE_USER_CHAT_STICKY -> "sticky"
                OpType.OP_TYPE_USER_CHAT_UNSTICKY -> "unsticky"
                OpType.OP_TYPE_USER_CHAT_DISTURB -> "disturb"
                OpType.OP_TYPE_USER_CHAT_UNDISTURB -> "undisturb"
                OpType.OP_TYPE_USER_CHAT_ATALL_DISTURB -> "atall_disturb"
                OpType.OP_TYPE_USER_CHAT_ATALL_UNDISTURB -> "atall_undisturb"
                OpType.OP_TYPE_USER_CHAT_READ -> "chat_read"
                OpType.OP_TYPE_USER_CHAT_UNREAD -> "chat_unread"
                OpType.OP_TYPE_USER_CHAT_ADDMSGASSISTANT -> "add_msgAssistant"
                OpType.OP_TYPE_USER_CHAT_REMOVEMSGASSISTANT -> "remove_msgAssistant"
                OpType.OP_TYPE_USER_CHAT_RECOVERY -> "recovery"
                else -> ""
            }
        }


        fun isBoxSetting(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_USER_CHAT_BOX_SETTING == eventOpType
        }
    }

    /**
     * Receiver is nullable because the identity taken from the source KIMEvent may be null.
     */
    data class PersonalEventAndChatOperationAction(
        val personalEvent: PersonalEvent,
        val eventActionMsg: EventRecentChatOperation,
        val receiver: Identity?
    )

    data class PersonalEventAndChatCustomDataUpdateAction(
        val personalEvent: PersonalEvent,
        val eventActionMsg: EventChatCustomData,
    )
}
