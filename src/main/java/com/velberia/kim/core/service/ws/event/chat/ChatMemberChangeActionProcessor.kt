/*
 * Applies batches of chat member changes (join, leave, kick, admin grant or removal, owner
 * transfer) to the local chat repository. resolveData turns each event's raw payload into an
 * EventActionMsg. handleEvents receives the resulting pairs and first works out which chats the
 * logged-in user has left. It then runs one transaction on the DB modification scheduler that
 * drops those chats' membership records before replaying each action as member inserts, deletes or
 * state updates. dedupKey ties each action to its chat and sequence number.
 */
package com.velberia.kim.core.service.ws.event.chat

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.KIMCoreIdentity
import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.repository.ChatRepository
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.core.service.ws.event.util.KIMChatEventUtil
import com.velberia.kim.core.utils.ProtoJsonUtil
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.EventActionMsg
import com.velberia.kim.proto.event.v3.OpType

@EventOptAnno(
    opTypes = [
        OpType.OP_TYPE_MEMBER_ENTERED,
        OpType.OP_TYPE_MEMBER_LEAVED,
        OpType.OP_TYPE_MEMBER_KICKED,
        OpType.OP_TYPE_SET_ADMIN,
        OpType.OP_TYPE_DEL_ADMIN,
        OpType.OP_TYPE_TRANSFER_OWNER
    ]
)
class ChatMemberChangeActionProcessor : BaseEventActionProcessor<ChatEvent, EventActionMsg>() {
    /**
     * Any Throwable during parsing, including a malformed payload, results in null instead of an
     * exception.
     */
    override fun resolveData(event: ChatEvent): EventActionMsg? {
        return try {
            EventActionMsg.parseFrom(event.opData.value)
        } catch (e: Throwable) {
            null
        }
    }

    override fun handleEvents(lastActionList: List<Pair<ChatEvent, EventActionMsg>>) {
        val chatRepository: ChatRepository = KIMDependencies.getChatRepository()
        // The logged-in business uid may be null or empty; it is passed to getLeaveGroupResults as
        // 0 in that case, e.g. "" becomes 0.
        val mid = KIMLoginDataCache.getBizUid()
        //记录此次事件中涉及到的uid
        val userIds = mutableListOf<String>()
        val assumerId = getAssumerId()
        // Each pair is wrapped with the assumer identity so the util can decide, per chat, whether
        // this user is the one leaving.
        var leaveResultList = KIMChatEventUtil.getLeaveGroupResults(lastActionList.map {
            KIMChatEventUtil.ChatEventAndAction(
                it.first,
                it.second,
                KIMCoreIdentity(assumerId)
            )
        }, if (!mid.isNullOrEmpty()) mid.toLong() else 0)
        DbModificationScheduler.getInstance().postAwait("ChatMemberChangeActionProcessor") {
            // A single transaction keeps the removals for left chats and the per-action member
            // changes together.
            chatRepository.runInTransaction {
                // Chats the user left are cleared before the actions are replayed, all inside the
                // same transaction.
                leaveResultList.forEach {
                    if (it.isLeave) {
                        chatRepository.removeLeftChatMember(
                            assumerId,
                            mid,
                            it.chatId.toString()
                        )
                    }
                }
                lastActionList.forEach {
                    val opType = it.first.opType
                    val msg = it.second
                    userIds.addAll(msg.content.bizTargetsList)
                    userIds.add(msg.content.bizOperator)
                    userIds.add(msg.bizSender)
                    val targetInfos = msg.content.bizTargetInfoList

                    val targetIds: MutableList<String> = msg.content.bizTargetsList

                    // One entity is built per target info, all marked with state 1 and the
                    // message's chat id.
                    val chatMembers =
                        targetInfos.map {
                            ChatMemberEntity().also { member ->
                                member.userId = it.bizTarget
                                member.chatId = msg.chatId.toString()
                                // The sequence number is preferred; when seq is 0 or negative,
                                // ctime scaled by 1,000,000 is used instead, e.g. ctime 5 gives
                                // 5,000,000.
                                member.createTime =
                                    if (msg.seq > 0) msg.seq else msg.ctime * 1000000
                                member.state = 1
                                // Member attributes are serialized to JSON only when both attrs
                                // and memberAttr are present; otherwise attrs keeps its default.
                                if (it.hasAttrs() && it.attrs.hasMemberAttr()) {
                                    member.attrs = ProtoJsonUtil.proto2Json(it.attrs.memberAttr)
                                }
                            }
                        }
                    // Leave and kick delete the built entities, and join saves them; the remaining
                    // op types use the target id list instead of these entities.
                    if (KIMChatEventUtil.isMemberKickedOrLeaved(opType)) {
                        //成员离开
                        chatRepository.deleteChatMembers(chatMembers)
                    } else if (KIMChatEventUtil.isMemberJoin(opType)) {
                        chatRepository.saveChatMembers(chatMembers)
                    } else if (OpType.OP_TYPE_TRANSFER_OWNER == opType) {
                        //转移群主权限
                        if (targetIds.isNotEmpty()) {
                            // Only the first target becomes owner; an empty target list skips the
                            // transfer.
                            chatRepository.transferChatOwner(
                                msg.chatId.toString(),
                                targetIds[0]
                            )
                        }
                    } else if (OpType.OP_TYPE_SET_ADMIN == opType) {
                        //设置管理员
                        if (targetIds.isNotEmpty()) {
                            // Set-admin passes true and del-admin passes false for the same target
                            // list; an empty list skips the call.
                            chatRepository.updateChatMembersState(
                                msg.chatId.toString(),
                                targetIds,
                                true
                            )
                        }
                    } else if (OpType.OP_TYPE_DEL_ADMIN == opType) {
                        //删除管理员
                        if (targetIds.isNotEmpty()) {
                            chatRepository.updateChatMembersState(
                                msg.chatId.toString(),
                                targetIds,
                                false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Actions with the same chat id and sequence share a key, e.g. chat 42 with seq 7 gives
     * "42_7".
     */
    override fun dedupKey(event: ChatEvent, action: EventActionMsg): String {
        return "${action.chatId}_${action.seq}"
    }

    /**
     * The comparator ignores both pairs and always returns 1.
     */
    override fun getMergeComparator(): (Pair<ChatEvent, EventActionMsg>, Pair<ChatEvent, EventActionMsg>) -> Long {
        return { one, two -> 1L }
    }

}
