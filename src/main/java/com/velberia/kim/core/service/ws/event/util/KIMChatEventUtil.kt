/*
 * Turns batches of KIMEvent into typed chat records and answers questions about chat operation
 * types. Each getter converts every raw event with the shared KIMEventStreamChatProcessor, skips
 * those that yield no ChatEvent, queues the rest in a fresh action processor of the matching kind,
 * then drains it and wraps each returned pair in a small data class. The OpType predicates
 * classify operations, and getLeaveGroupResults uses isMemberJoin to fold a chat's actions into a
 * single left-or-not flag for the current user.
 */
package com.velberia.kim.core.service.ws.event.util

import com.velberia.kim.core.api.KIMCoreIdentity
import com.velberia.kim.core.service.ws.event.KIMEvent
import com.velberia.kim.core.service.ws.event.chat.ChatMemberChangeActionProcessor
import com.velberia.kim.core.service.ws.event.chat.ChatMemberCustomDataUpdateActionProcessor
import com.velberia.kim.core.service.ws.event.chat.ChatMemberStateChangeActionProcessor
import com.velberia.kim.core.service.ws.event.chat.ChatSettingChangeActionProcessor
import com.velberia.kim.core.service.ws.event.chat.KIMEventStreamChatProcessor
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.EventActionMsg
import com.velberia.kim.proto.event.v3.EventChatMemberCustomData
import com.velberia.kim.proto.event.v3.EventChatMemberSendStatus
import com.velberia.kim.proto.event.v3.EventChatSetting
import com.velberia.kim.proto.event.v3.OpType

class KIMChatEventUtil {
    companion object {
        /**
         * A new ChatMemberCustomDataUpdateActionProcessor is made per call, so nothing queued here
         * carries into later calls.
         */
        fun getMemberCustomActions(woaEventList: List<KIMEvent>): List<ChatEventAndMemberCustomAction> {
            val eventActionProcessor = ChatMemberCustomDataUpdateActionProcessor()
            val eventStreamChatProcessor = KIMEventStreamChatProcessor.instance
            woaEventList.forEach {
                val data = eventStreamChatProcessor.toChannelData(it.event)
                // A null conversion means the raw event is not a chat event for this processor, so
                // it is dropped rather than queued.
                data?.let {
                    eventActionProcessor.addPendingEvent(data)
                }
            }
            // The result follows the order in which drainPendingEvents returns its pairs, not
            // necessarily the input order.
            return ArrayList<ChatEventAndMemberCustomAction>().apply {
                eventActionProcessor.drainPendingEvents().forEach {
                    add(ChatEventAndMemberCustomAction(it.first, it.second))
                }
            }

        }


        /**
         * 功能：处理EventActionMsg对象
         */
        fun getChatEventAndActions(woaEventList: List<KIMEvent>): List<ChatEventAndAction> {
            val memberActionProcessor = ChatMemberChangeActionProcessor()
            val eventStreamChatProcessor = KIMEventStreamChatProcessor.instance
            // Remembers which identity received each converted ChatEvent so the receiver can be
            // attached after draining; if two events compare equal as keys, the later one's
            // identity replaces the earlier.
            val map = HashMap<ChatEvent, KIMCoreIdentity?>()
            woaEventList.forEach { kimEvent ->
                val data = eventStreamChatProcessor.toChannelData(kimEvent.event)
                data?.let {
                    map[data] = KIMCoreIdentity(identity = kimEvent.identity)
                    memberActionProcessor.addPendingEvent(data)
                }
            }
            val list = memberActionProcessor.drainPendingEvents()
            return ArrayList<ChatEventAndAction>().apply {
                list.forEach {
                    // The receiver is null when a drained ChatEvent does not match any key
                    // recorded above.
                    add(ChatEventAndAction(chatEvent = it.first, eventActionMsg = it.second, receiver = map[it.first]))
                }
            }
        }

        /**
         * Same convert, queue and drain flow as the other getters, using the member send-status
         * processor.
         */
        fun getMemberStateEvents(woaEventList: List<KIMEvent>): List<ChatMemberStateEvent> {
            val memberStateActionProcessor = ChatMemberStateChangeActionProcessor()
            val eventStreamChatProcessor = KIMEventStreamChatProcessor.instance
            woaEventList.forEach {
                val data = eventStreamChatProcessor.toChannelData(it.event)
                data?.let {
                    memberStateActionProcessor.addPendingEvent(data)
                }
            }
            val list = memberStateActionProcessor.drainPendingEvents()
            return ArrayList<ChatMemberStateEvent>().apply {
                list.forEach {
                    add(ChatMemberStateEvent(it.first, it.second))
                }
            }
        }

        /**
         * Same flow again, pairing each ChatEvent with its EventChatSetting payload.
         */
        fun getChatSettingEvents(woaEventList: List<KIMEvent>): List<ChatSettingEvent> {
            val chatSettingActionProcessor = ChatSettingChangeActionProcessor()
            val eventStreamChatProcessor = KIMEventStreamChatProcessor.instance
            woaEventList.forEach {
                val data = eventStreamChatProcessor.toChannelData(it.event)
                data?.let {
                    chatSettingActionProcessor.addPendingEvent(data)
                }
            }
            val list = chatSettingActionProcessor.drainPendingEvents()
            return ArrayList<ChatSettingEvent>().apply {
                list.forEach {
                    add(ChatSettingEvent(it.first, it.second))
                }
            }
        }

        fun isMemberKicked(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_MEMBER_KICKED == eventOpType
        }

        fun isMemberLeaved(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_MEMBER_LEAVED == eventOpType
        }

        fun isChatMemberSendStatus(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_CHAT_MEMBER_SEND_STATUS == eventOpType
        }

        fun isMemberEntered(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_MEMBER_ENTERED == eventOpType
        }

        /**
         * True for both ways of losing membership, voluntary leave and kick.
         */
        fun isMemberKickedOrLeaved(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_MEMBER_KICKED == eventOpType || OpType.OP_TYPE_MEMBER_LEAVED == eventOpType
        }

        fun isSetAdmin(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_SET_ADMIN == eventOpType
        }

        fun isTransferOwner(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_TRANSFER_OWNER == eventOpType
        }

        fun isChatRename(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_CHAT_RENAME == eventOpType
        }

        fun isDelAdmin(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_DEL_ADMIN == eventOpType
        }

        /**
         * Counts entering directly, accepting a share link and accepting a share QR code as
         * joining.
         */
        fun isMemberJoin(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_MEMBER_ENTERED == eventOpType ||
                    OpType.OP_TYPE_ACCEPT_SHARE_URL == eventOpType ||
                    OpType.OP_TYPE_ACCEPT_SHARE_QRCODE == eventOpType
        }

        /**
         * Decides per chat whether selfId has ended up outside it, replaying that chat's actions
         * in list order so the last relevant action wins. Example: leave by self then entered with
         * self as target gives false, while entered then kicked with self as target gives true. An
         * empty list gives an empty result.
         */
        fun getLeaveGroupResults(
            lastActionList: List<ChatEventAndAction>, selfId: Long
        ): List<LeaveGroupResult> {
            // LinkedHashMap keeps chats in the order they first appear, which is the order of the
            // returned results; every stored list holds at least one action.
            val allEvents: MutableMap<Long, MutableList<ChatEventAndAction>> = LinkedHashMap()
            lastActionList.forEach {
                val chatId = it.chatEvent.chatId
                var events: MutableList<ChatEventAndAction>? =
                    allEvents[chatId]
                if (events == null) {
                    events = ArrayList()
                    allEvents[chatId] = events
                }
                events.add(it)
            }

            val leaveGroupResultList: MutableList<LeaveGroupResult> =
                ArrayList()
            allEvents.entries.iterator().forEach {
                val value = it.value
                var chatId: Long? = it.key
                var isLeaveChat = false
                value.iterator().forEach {
                    val opType = it.chatEvent.opType
                    val action = it.eventActionMsg
                    // The reported chatId is taken from the last action processed, overriding the
                    // grouping key.
                    chatId = action.chatId
                    val targetsList =
                        action.content.targetsList.map { target -> target.userID }
                    // 自己离群
                    if (OpType.OP_TYPE_MEMBER_LEAVED == opType
                        && action.content.operator.userID == selfId
                    ) {
                        isLeaveChat = true
                    }
                    // 自己被踢
                    if (OpType.OP_TYPE_MEMBER_KICKED == opType && targetsList.contains(selfId)) {
                        isLeaveChat = true
                    }
                    // 自己再次入群
                    if (isMemberJoin(opType) && targetsList.contains(selfId)) {
                        isLeaveChat = false
                        // This label returns from the inner lambda only, so it moves on to the
                        // chat's next action; a later leave or kick can still set the flag back to
                        // true.
                        return@forEach
                    }
                }
                leaveGroupResultList.add(
                    LeaveGroupResult(isLeave = isLeaveChat, chatId = chatId ?: 0L)
                )
            }

            return leaveGroupResultList
        }

        fun isChatSetting(eventOpType: OpType): Boolean {
            return OpType.OP_TYPE_CHAT_SETTING == eventOpType
        }

    }


    /**
     * isLeave is true when, after replaying a chat's actions, the user's last relevant action was
     * a leave or kick.
     */
    data class LeaveGroupResult(val isLeave: Boolean, val chatId: Long)

    /**
     * receiver is the identity of the KIMEvent the ChatEvent was converted from, or null if none
     * was matched.
     */
    data class ChatEventAndAction(
        val chatEvent: ChatEvent, val eventActionMsg: EventActionMsg, val receiver: KIMCoreIdentity?
    )

    data class ChatEventAndMemberCustomAction(
        val chatEvent: ChatEvent,
        val eventActionMsg: EventChatMemberCustomData
    )

    data class ChatSettingEvent(val chatEvent: ChatEvent, val eventActionMsg: EventChatSetting)

    data class ChatMemberStateEvent(
        val chatEvent: ChatEvent,
        val eventActionMsg: EventChatMemberSendStatus
    )
}
