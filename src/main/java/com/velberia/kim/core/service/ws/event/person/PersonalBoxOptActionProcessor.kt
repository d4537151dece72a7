/*
 * Applies chat box setting updates carried in personal events. handleEvents reads the repository,
 * the business user id and the assumer id, then posts a block to DbModificationScheduler. That
 * block runs one runInTransaction2 call, where each update's box id and action go to
 * updateBoxAction. resolveData parses opData into an EventChatBoxSettingUpdate, logging Exceptions
 * and returning null on any failure. dedupKey and the constant merge comparator decide how events
 * in a batch are grouped.
 */
package com.velberia.kim.core.service.ws.event.person

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.proto.event.v3.EventChatBoxSettingUpdate
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.PersonalEvent
import com.norvavio.woa.lib.wlog.WLog

/**
 * 会话盒子设置变更
 *
 */
@EventOptAnno([OpType.OP_TYPE_USER_CHAT_BOX_SETTING])
class PersonalBoxOptActionProcessor :
    BaseEventActionProcessor<PersonalEvent, EventChatBoxSettingUpdate>() {

    companion object {
        /**
         * Both ids are passed in as parameters, so every update in the batch is written for the
         * same user and assumer.
         */
        private fun PersonalBoxOptActionProcessor.runInTransaction(
            chatRepository: ChatRepository,
            lastActionList: List<Pair<PersonalEvent, EventChatBoxSettingUpdate>>,
            assumerId: String,
            userId: String
        ) {
            chatRepository.runInTransaction2 {
                applyBoxSettings(lastActionList, chatRepository, assumerId, userId)
            }
        }

        private fun applyBoxSettings(
            lastActionList: List<Pair<PersonalEvent, EventChatBoxSettingUpdate>>,
            chatRepository: ChatRepository,
            assumerId: String,
            userId: String
        ) {
            lastActionList.forEach {
                val boxId = it.second.boxId
                val action = it.second.action
                // The action value is forwarded unchanged; unlike the chat setting processor, no
                // action string is matched or filtered here.
                chatRepository.updateBoxAction(
                    assumerId, userId, boxId, action
                )
            }
        }
    }

    override fun handleEvents(
        lastActionList: List<Pair<PersonalEvent, EventChatBoxSettingUpdate>>
    ) {
        val chatRepository = KIMDependencies.getChatRepository()
        // The user id and assumer id are read before posting, so the block uses the values current
        // when handleEvents ran, not when the scheduler runs it.
        val userId = KIMLoginDataCache.getBizUid()
        val assumerId = getAssumerId()
        DbModificationScheduler.getInstance().postAwait("PersonalBoxOptActionProcessor") {
            runInTransaction(chatRepository, lastActionList, assumerId, userId)
        }
    }

    override fun resolveData(event: PersonalEvent): EventChatBoxSettingUpdate? {
        return try {
            // The inner catch logs the message of any Exception. The outer catch also covers
            // Throwables that are not Exceptions, without logging, and both paths return null.
            try {
                EventChatBoxSettingUpdate.parseFrom(event.opData.value)
            } catch (e: Exception) {
                WLog.error("PersonalBoxOptActionProcessor", "parseEventGetAction exception:${e.message}")
                null
            }
        } catch (ignore: Throwable) {
            null
        }
    }

    override fun dedupKey(event: PersonalEvent, action: EventChatBoxSettingUpdate): String {
        // The key holds type, action and boxId, so updates to different boxes with the same
        // type and action keep separate keys.
        return "${action.type}_${action.action}_${action.boxId}"
    }

    override fun getMergeComparator(): ((Pair<PersonalEvent, EventChatBoxSettingUpdate>, Pair<PersonalEvent, EventChatBoxSettingUpdate>) -> Long) {
        // Every pair compares as 1, so no field of either event affects the result.
        return { _, _ -> 1L }
    }

}
