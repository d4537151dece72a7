/*
 * Turns personal events about a user's chats (delete, pin, mute, read state, membership, assistant
 * and robot-box changes) into chat repository updates. resolveData parses each event's opData
 * bytes into an EventRecentChatOperation, and dedupKey and getMergeComparator are the hooks this
 * processor supplies to the base class. handleEvents then receives the event and operation pairs.
 * For each pair, toOptTypeName maps the raw action string through the ChatOptType enum to the name
 * that is stored, along with the chat id, assumer id, bizUid and operator.
 */
package com.velberia.kim.core.service.ws.event.person

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.core.utils.KIMAppRuntime
import com.velberia.kim.proto.event.v3.EventRecentChatOperation
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.PersonalEvent
import com.norvavio.woa.lib.wlog.WLog

/**
 * The annotation lists the user-chat op types tied to this processor, but handleEvents reads only
 * the payload's action string to choose the stored name.
 */
@EventOptAnno(
    [OpType.OP_TYPE_USER_CHAT_DELETE,
        OpType.OP_TYPE_USER_CHAT_RECOVERY,

        OpType.OP_TYPE_USER_CHAT_STICKY,
        OpType.OP_TYPE_USER_CHAT_UNSTICKY,

        OpType.OP_TYPE_USER_CHAT_DISTURB,
        OpType.OP_TYPE_USER_CHAT_UNDISTURB,
        OpType.OP_TYPE_USER_CHAT_ATALL_DISTURB,
        OpType.OP_TYPE_USER_CHAT_ATALL_UNDISTURB,

        OpType.OP_TYPE_USER_CHAT_READ,
        OpType.OP_TYPE_USER_CHAT_UNREAD,
        OpType.OP_TYPE_USER_CHAT_LEAVED,
        OpType.OP_TYPE_USER_CHAT_KICKED,
        OpType.OP_TYPE_USER_CHAT_DISMISS,
        OpType.OP_TYPE_USER_CHAT_MEMBER_ENTERED,
        OpType.OP_TYPE_USER_CHAT_ADDMSGASSISTANT,
        OpType.OP_TYPE_USER_CHAT_REMOVEMSGASSISTANT,
        OpType.OP_TYPE_USER_CHAT_JOIN_ROBOT_BOX,
        OpType.OP_TYPE_USER_CHAT_REMOVE_ROBOT_BOX]
)
class PersonalChatOptActionProcessor :
    BaseEventActionProcessor<PersonalEvent, EventRecentChatOperation>() {

    /**
     * The repository, assumer id and bizUid are read once per batch, so every pair in the list is
     * written with the same values; an empty list writes nothing.
     */
    override fun handleEvents(lastActionList: List<Pair<PersonalEvent, EventRecentChatOperation>>) {
        val chatRepository = KIMDependencies.getChatRepository()
        val assumerId = getAssumerId()
        // The full list is logged only in debug builds.
        if (KIMAppRuntime.isDebug()) {
            WLog.d(
                TAG,
                "handleLastActionList, $assumerId, $lastActionList}"
            )
        }
        val bizUid = KIMLoginDataCache.getBizUid()
        lastActionList.forEach { pair ->
            var chatId = pair.second.chatId
            var action = pair.second.action
            // An action that matches no enum constant becomes an empty string, and that empty
            // string is still passed to updateChatActionInTransaction rather than skipped.
            var optTypeName = toOptTypeName(action)
            var actor = pair.second.operator
            // The repository receives chatId as its string form and actor as the payload's
            // operator field, unchanged.
            chatRepository.updateChatActionInTransaction(
                assumerId,
                bizUid,
                chatId.toString(),
                optTypeName,
                actor
            )
        }
    }


    /**
     * Most constants map to their own name, so "sticky" gives "sticky", but three are renamed:
     * dismiss gives "chat_dismiss", member_kicked gives "chat_kicked" and member_leaved gives
     * "chat_leave". Any string that fromString cannot match, such as "Sticky" or "foo", lands on
     * unknow and returns "". Every input is logged at info level.
     */
    fun toOptTypeName(optType: String): String {
        WLog.info(
            TAG,
            "optType:" + optType
        )
        var optTypeName = ""
        // The when has one branch for every ChatOptType constant, so optTypeName is always
        // assigned before it is returned.
        when (ChatOptType.fromString(optType)) {
            ChatOptType.delete -> {
                optTypeName = ChatOptType.delete.name
            }
            ChatOptType.sticky -> {
                optTypeName = ChatOptType.sticky.name
            }
            ChatOptType.unsticky -> {
                optTypeName = ChatOptType.unsticky.name
            }
            ChatOptType.chat_read -> {
                optTypeName = ChatOptType.chat_read.name
            }
            ChatOptType.disturb -> {
                optTypeName = ChatOptType.disturb.name
            }
            ChatOptType.undisturb -> {
                optTypeName = ChatOptType.undisturb.name
            }
            ChatOptType.atall_disturb -> {
                optTypeName = ChatOptType.atall_disturb.name
            }
            ChatOptType.atall_undisturb -> {
                optTypeName = ChatOptType.atall_undisturb.name
            }
            ChatOptType.chat_unread -> {
                optTypeName = ChatOptType.chat_unread.name
            }
            // These three branches return strings that differ from the constant names, and
            // changing them changes what the repository stores.
            ChatOptType.dismiss -> {
                optTypeName = "chat_dismiss"
            }
            ChatOptType.member_kicked -> {
                optTypeName = "chat_kicked"
            }
            ChatOptType.member_leaved -> {
                optTypeName = "chat_leave"
            }
            ChatOptType.member_entered -> {
                optTypeName = ChatOptType.member_entered.name
            }
            ChatOptType.accept_share_qrcode -> {
                optTypeName = ChatOptType.accept_share_qrcode.name
            }
            ChatOptType.accept_share_url -> {
                optTypeName = ChatOptType.accept_share_url.name
            }
            ChatOptType.add_msgAssistant -> {
                optTypeName = ChatOptType.add_msgAssistant.name
            }
            ChatOptType.remove_msgAssistant -> {
                optTypeName = ChatOptType.remove_msgAssistant.name
            }
            ChatOptType.join_robot_box -> {
                optTypeName = ChatOptType.join_robot_box.name
            }
            ChatOptType.remove_robot_box -> {
                optTypeName = ChatOptType.remove_robot_box.name
            }
            ChatOptType.recovery -> {
                optTypeName = ChatOptType.recovery.name
            }
            ChatOptType.unknow -> {
                optTypeName = ""
            }
        }
        return optTypeName

    }


    /**
     * Returns null instead of throwing when the opData bytes do not parse as an
     * EventRecentChatOperation, and logs the error message at debug level.
     */
    override fun resolveData(event: PersonalEvent): EventRecentChatOperation? {
        return try {
            EventRecentChatOperation.parseFrom(event.opData.value)
        } catch (e: Exception) {
            WLog.d(TAG, "parseEventGetAction, error:" + e.message)
            null
        }
    }

    /**
     * Joins the chat id and action with an underscore, so chat 42 with action "sticky" gives
     * "42_sticky". The same action repeated on one chat yields the same key, while different
     * actions on that chat get distinct keys.
     */
    override fun dedupKey(event: PersonalEvent, action: EventRecentChatOperation): String {
        return action.chatId.toString() + "_" + action.action
    }

    /**
     * The returned function ignores both pairs and always yields 1L.
     */
    override fun getMergeComparator(): (Pair<PersonalEvent, EventRecentChatOperation>, Pair<PersonalEvent, EventRecentChatOperation>) -> Long {
        return { one: Pair<PersonalEvent, EventRecentChatOperation>, two: Pair<PersonalEvent, EventRecentChatOperation> ->
            1L
        }
    }

    /**
     * Constant names must match the action strings exactly, because valueOf is case-sensitive.
     */
    enum class ChatOptType {
        sticky, delete,  unsticky, chat_read, dismiss, undisturb, disturb, atall_undisturb, atall_disturb, unknow, chat_unread, member_leaved, member_kicked, member_entered, accept_share_qrcode, accept_share_url, add_msgAssistant, remove_msgAssistant, join_robot_box, remove_robot_box, recovery;

        companion object {
            /**
             * A null type makes type!! throw, and an unmatched name makes valueOf throw
             * IllegalArgumentException; both are caught, logged and turned into unknow.
             */
            fun fromString(type: String?): ChatOptType {
                return try {
                    valueOf(type!!)
                } catch (e: Exception) {
                    WLog.d(TAG, "ChatOptType,  error:" + e.message)
                    ChatOptType.unknow
                }
            }
        }
    }

    companion object {
        private const val TAG = "PersonalChatOptActionProcessor"
    }
}
