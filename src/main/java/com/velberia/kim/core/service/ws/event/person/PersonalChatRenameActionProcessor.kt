/*
 * Handles personal chat-rename events. resolveData parses each event's opData into a
 * ChatNameEvent. handleEvents passes every pair's chat id and new name to the chat repository's
 * asyncChatToRobotBox, using an assumer id and bizUid that are read once per batch.
 */
package com.velberia.kim.core.service.ws.event.person

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.proto.event.v3.ChatNameEvent
import com.velberia.kim.proto.event.v3.OpType
import com.velberia.kim.proto.event.v3.PersonalEvent
import com.norvavio.woa.lib.wlog.WLog

/**
 *  个人事件-群改名数据处理器
 *
 */
@EventOptAnno(
    [OpType.OP_TYPE_USER_CHAT_RENAME]
)
class PersonalChatRenameActionProcessor :
    BaseEventActionProcessor<PersonalEvent, ChatNameEvent>() {

    /**
     * Any Throwable raised while parsing gives null, and nothing is logged.
     */
    override fun resolveData(event: PersonalEvent): ChatNameEvent? {
        return try {
                ChatNameEvent.parseFrom(event.opData.value)
        } catch (e: Throwable) {
            null
        }
    }

    override fun handleEvents(lastActionList: List<Pair<PersonalEvent, ChatNameEvent>>) {
        val chatRepository = KIMDependencies.getChatRepository()
        WLog.d(TAG, "size:" + lastActionList.size)
        val bizUid = KIMLoginDataCache.getBizUid()
        var assumerId = getAssumerId()
        lastActionList.forEach { pair ->
            WLog.d(
                TAG,
                " name:" + pair.second.name
            )
            chatRepository.asyncChatToRobotBox(
                assumerId,
                bizUid,
                pair.second.chatId.toString(),
                pair.second.name
            )

        }
    }

    /**
     * Joins chat id, user id and utime, so chat 42, user 7 and utime 1000 give "42_7_1000"; only
     * renames that share all three values share a key.
     */
    override fun dedupKey(event: PersonalEvent, action: ChatNameEvent): String {
        /* 以群组_用户_时间戳为Key合并 */
        return action.chatId.toString() + "_" + action.userId+"_"+action.utime
    }


    /**
     * Returns two's utime minus one's utime. With one at 100 and two at 250 the result is 150,
     * which is positive when the second pair is newer.
     */
    override fun getMergeComparator(): (Pair<PersonalEvent, ChatNameEvent>, Pair<PersonalEvent, ChatNameEvent>) -> Long {
        return { one: Pair<PersonalEvent, ChatNameEvent>, two: Pair<PersonalEvent, ChatNameEvent> ->
            (two.second.utime - one.second.utime)
        }
    }

    companion object {
        private const val TAG = "PersonalChatRenameActionProcessor"
    }

}
