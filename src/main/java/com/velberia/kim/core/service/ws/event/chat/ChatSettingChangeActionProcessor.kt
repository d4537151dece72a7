/*
 * Applies chat setting change events to the local chat repository. handleEvents hands the batch to
 * DbModificationScheduler, which runs one runInTransaction2 block; inside it, applyChatSettings
 * maps each action string to a repository setter with a true or false flag. resolveData turns an
 * event's opData bytes into an EventChatSetting, or null if parsing throws. dedupKey groups events
 * by chat id and action string, and the merge comparator gives the same value for every pair.
 */
package com.velberia.kim.core.service.ws.event.chat

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.EventChatSetting
import com.velberia.kim.proto.event.v3.OpType
import com.norvavio.woa.lib.wlog.WLog

/**
 * 会话设置项的变更
 *
 */
@EventOptAnno([OpType.OP_TYPE_CHAT_SETTING])
class ChatSettingChangeActionProcessor :
    BaseEventActionProcessor<ChatEvent, EventChatSetting>() {

    /**
     * The helpers are private extension functions on the processor, so handleEvents can call them
     * with an implicit receiver while they stay out of the class body.
     */
    companion object {
        private const val logTag = "ChatSettingChangeActionProcessor"

        private fun ChatSettingChangeActionProcessor.runInTransaction(
            chatRepository: ChatRepository,
            lastActionList: MutableList<Pair<ChatEvent, EventChatSetting>>
        ) {
            // The whole batch runs inside a single runInTransaction2 call, so every setting in one
            // handleEvents call is written in one transaction rather than one per action.
            chatRepository.runInTransaction2 {
                applyChatSettings(lastActionList, chatRepository)
            }
        }

        private fun ChatSettingChangeActionProcessor.applyChatSettings(
            lastActionList: MutableList<Pair<ChatEvent, EventChatSetting>>,
            chatRepository: ChatRepository,
        ) {
            lastActionList.forEach {
                // The chat id here comes from the ChatEvent envelope (it.first), while dedupKey
                // builds its key from the payload's chatId.
                val chatId = it.first.chatId.toString()
                WLog.d(logTag, "handleLastActionList action:${it.second.action}")
                // Each listed string pairs with one repository setter and a fixed flag, for
                // example "enable_join_approve" calls setJoinApprove(chatId, true) and
                // "disable_join_approve" passes false. A string not listed matches no branch, so
                // nothing is written and only the debug log above records it.
                when (it.second.action) {
                    "disable_all_send_msg" -> {
                        chatRepository.setChatUndisturbed(chatId, true)
                    }

                    "enable_all_send_msg" -> {
                        chatRepository.setChatUndisturbed(chatId, false)
                    }

                    "enable_admin_add_only" -> {
                        chatRepository.setChatAtAllDisturb(chatId, true)
                    }

                    "disable_admin_add_only" -> {
                        chatRepository.setChatAtAllDisturb(chatId, false)
                    }

                    "enable_history_msgs" -> {
                        chatRepository.setChatUndisturbedState(chatId, true)
                    }

                    "disable_history_msgs" -> {
                        chatRepository.setChatUndisturbedState(chatId, false)
                    }

                    "enable_change_info_constraint" -> {
                        chatRepository.setChangeInfoConstraint(chatId, true)
                    }

                    "disable_change_info_constraint" -> {
                        chatRepository.setChangeInfoConstraint(chatId, false)
                    }

                    "enable_join_approve" -> {
                        chatRepository.setJoinApprove(chatId, true)
                    }

                    "disable_join_approve" -> {
                        chatRepository.setJoinApprove(chatId, false)
                    }
                }
            }
        }
    }

    override fun handleEvents(lastActionList: List<Pair<ChatEvent, EventChatSetting>>) {
        val chatRepository = KIMDependencies.getChatRepository()
        // The repository work is posted to the shared DbModificationScheduler, tagged with this
        // class's name, rather than run directly in handleEvents.
        DbModificationScheduler.getInstance().postAwait("ChatSettingChangeActionProcessor") {
            // toMutableList copies the incoming list only to match the MutableList parameter type;
            // the helpers never modify it.
            runInTransaction(chatRepository, lastActionList.toMutableList())
        }
    }

    override fun resolveData(event: ChatEvent): EventChatSetting? {
        return try {
            // Any Throwable from parsing, not just a parse exception, is caught and turned into
            // null.
            EventChatSetting.parseFrom(event.opData.value)
        } catch (ignore: Throwable) {
            null
        }
    }

    override fun dedupKey(event: ChatEvent, action: EventChatSetting): String {
        // For chat 42 and action "enable_join_approve" the key is "42_enable_join_approve". An
        // enable and a disable of the same setting therefore get different keys.
        return "${action.chatId}_${action.action}"
    }

    override fun getMergeComparator(): ((Pair<ChatEvent, EventChatSetting>, Pair<ChatEvent, EventChatSetting>) -> Long) {
        // Every pair compares as 1, whatever the two events contain.
        return { _, _ -> 1L }
    }
}
