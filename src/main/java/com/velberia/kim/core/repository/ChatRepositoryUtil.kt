/*
 * Converts service-layer models into database entity objects: box lists, recent chats with their
 * notices, group members and chat metadata, one entity per source item. The list methods share one
 * pattern. They return a new empty list on null or empty input; otherwise they presize the result
 * and pass each item to the matching single-item converter. Recent chats are split two ways: chats
 * with notices yield strong-hit entities, and chats without notices are reported by id, so each
 * chat lands in exactly one of these two outputs. Chat and strong-hit entities are tagged with the
 * caller's assumerId, and member entities take the chat id passed in.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.BoxEntity
import com.velberia.kim.core.db.entity.ChatEntity
import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.db.entity.ChatMetaEntity
import com.velberia.kim.core.db.entity.StrongHitEntity
import com.velberia.kim.core.service.model.Box
import com.velberia.kim.core.service.model.ChatMetaInfo
import com.velberia.kim.core.service.model.Members
import com.velberia.kim.core.service.model.RecentChat
import com.velberia.kim.core.utils.KIMJsonUtil
import com.norvavio.woa.sdk.entry.util.AvatarUrlUtil

internal object ChatRepositoryUtil {

    /**
     * box 对象列表 转 box 实体
     */
    @JvmStatic
    fun toBoxEntities(boxes: Box.Boxes?): List<BoxEntity> {
        // A null container yields a new empty list rather than null, so callers can iterate
        // without checks.
        if (boxes == null) {
            return ArrayList(0)
        }
        val boxInfos = boxes.boxInfos
        if (boxInfos.isEmpty()) {
            return ArrayList(0)
        }
        val entities = ArrayList<BoxEntity>(boxInfos.size)
        for (b in boxInfos) {
            entities.add(toBoxEntity(b))
        }
        return entities
    }

    /**
     * chat 对象内的强提醒转 实体
     */
    @JvmStatic
    fun toStrongHitEntities(assumerId: String, chats: RecentChat.Chats?): List<StrongHitEntity> {
        val chatList = chats?.chats
        if (chatList == null || chatList.isEmpty()) {
            return ArrayList(0)
        }
        val result = ArrayList<StrongHitEntity>(chatList.size)
        for (chat in chatList) {
            // Chats without notices add nothing here; getChatIdsWithoutNotices returns exactly
            // those chats.
            if (!chat.notices.isNullOrEmpty()) {
                result.addAll(toStrongHitEntitiesFromChat(assumerId, chat))
            }
        }
        return result
    }

    /**
     * Chat 对象列表 转 chat 实体
     */
    @JvmStatic
    fun toChatEntities(assumerId: String, chats: RecentChat.Chats?): List<ChatEntity> {
        val chatList = chats?.chats
        if (chatList == null || chatList.isEmpty()) {
            return ArrayList(0)
        }
        val result = ArrayList<ChatEntity>(chatList.size)
        for (chat in chatList) {
            result.add(toChatEntity(assumerId, chat))
        }
        return result
    }

    /**
     * Produces one StrongHitEntity per notice and copies the chat's id and type onto each, so a
     * chat with three notices yields three entities sharing one chatId.
     */
    @JvmStatic
    fun toStrongHitEntitiesFromChat(assumerId: String, chat: RecentChat): List<StrongHitEntity> {
        val notices = chat.notices
        if (notices.isNullOrEmpty()) {
            return ArrayList(0)
        }
        val result = ArrayList<StrongHitEntity>(notices.size)
        for (notice in notices) {
            val hit = StrongHitEntity()
            // The chat id is stored as a string and the chat type is converted to Long to fit the
            // entity fields.
            hit.chatId = chat.chatId.toString()
            hit.chatType = chat.chatType.toLong()
            hit.hitType = notice.type
            hit.noticeTarget = notice.noticeTarget
            // A missing message id is stored as an empty string rather than null.
            hit.msgId = notice.msgId ?: ""
            hit.seq = notice.msgSeq
            hit.assumerId = assumerId
            result.add(hit)
        }
        return result
    }


    /**
     * Returns ids of chats whose notices are null or empty, the complement of the chats handled by
     * toStrongHitEntities.
     */
    @JvmStatic
    fun getChatIdsWithoutNotices(chats: RecentChat.Chats?): List<String> {
        val chatList = chats?.chats
        if (chatList.isNullOrEmpty()) {
            return ArrayList(0)
        }
        val result = ArrayList<String>(chatList.size)
        for (chat in chatList) {
            if (chat.notices.isNullOrEmpty()) {
                result.add(chat.chatId.toString())
            }
        }
        return result
    }


    /**
     * box 对象转 box 实体
     */
    @JvmStatic
    fun toBoxEntity(boxInfo: Box.BoxInfo): BoxEntity {
        val boxEntity = BoxEntity()
        boxEntity.boxId = boxInfo.boxId
        boxEntity.avatar = AvatarUrlUtil.convert(boxInfo.avatar)
        boxEntity.name = boxInfo.name
        boxEntity.boxType = boxInfo.boxType
        // When setting is null, bizInfo, deleted, openType and disable keep the entity's defaults.
        boxInfo.setting?.apply {
            boxEntity.bizInfo = bizInfo
            boxEntity.deleted = deleted
            boxEntity.openType = openType
            boxEntity.disable = disable
        }
        boxEntity.lastReadSeq = boxInfo.lastReadSeq
        boxEntity.lastSeq = boxInfo.lastSeq
        boxEntity.unreadCount = boxInfo.unreadCount
        boxEntity.abstractContent = boxInfo.abstractContent
        boxEntity.homePage = boxInfo.homePage
        boxEntity.stickied = boxInfo.stickied
        return boxEntity
    }

    /**
     * Chat 对象转 chat 实体
     */
    @JvmStatic
    fun toChatEntity(assumerId: String, chat: RecentChat): ChatEntity {
        val chatEntity = ChatEntity()
        chatEntity.chatId = chat.chatId.toString()
        chatEntity.chatType = chat.chatType
        // latestMsgId and latestSeq come from the latest message when one is present; latestSeq is
        // reassigned further down.
        chat.latestMsg?.apply {
            chatEntity.latestMsgId = msgId
            chatEntity.latestSeq = seq
        }
        chatEntity.chatName = chat.chatName
        chatEntity.latestReadSeq = chat.latestReadSeq
        //位数补充
        chatEntity.createTime = chat.createTime * 1000 * 1000000L
        // Starts as not dismissed; only a chatState equal to "dismissed" flips it below.
        chatEntity.dismissed = false
        chatEntity.unreadCount = chat.unreadCount
        chatEntity.deleted = chat.delete
        // Settings override the values copied above. A notice type of 1 means do-not-disturb, an
        // unreadType of 0 means read, and any nonzero unreadType forces unreadCount to 1 whatever
        // count the chat carried.
        chat.settings?.apply {
            chatEntity.atAllNoDisturb = atAllNoticeType == 1
            chatEntity.noDisturb = msgNoticeType == 1
            chatEntity.stickied = stickied
            chatEntity.readState = unreadType == 0
            chatEntity.boxType = boxType
            if (unreadType != 0) {
                chatEntity.unreadCount = 1
            }
        }
        // Runs after the settings block, so a dismissed chat always ends with unreadCount 0, even
        // when unreadType had set it to 1.
        if ("dismissed" == chat.chatState) {
            chatEntity.dismissed = true
            chatEntity.unreadCount = 0
        }
        // Assigned after the latestMsg block, so the chat's own latestSeq is the value the entity
        // keeps.
        chatEntity.latestSeq = chat.latestSeq
        chatEntity.targetUid = chat.targetBizUid
        chatEntity.chatCustomData = chat.chatCustomData
        chatEntity.chatBizData = chat.chatBizData
        chatEntity.assumerId = assumerId
        return chatEntity
    }

    /**
     * 群成员对象列表 转 群成员实体
     */
    @JvmStatic
    fun toChatMemberEntities(members: Members?, s: String?): List<ChatMemberEntity> {
        if (members == null || members.getMembers().isEmpty()) {
            return ArrayList(0)
        }
        val result = ArrayList<ChatMemberEntity>(members.getMembers().size)
        for (m in members.getMembers()) {
            result.add(toChatMemberEntity(m, s))
        }
        return result
    }

    /**
     * 群成员对象转实体
     */
    @JvmStatic
    fun toChatMemberEntity(member: Members.Member, s: String?): ChatMemberEntity {
        val chatMemberEntity = ChatMemberEntity()
        // The same s is used as the chat id for every member; a null s is stored as "0".
        chatMemberEntity.chatId = s ?: "0"
        chatMemberEntity.createTime = member.ctime
        chatMemberEntity.role = member.role
        chatMemberEntity.userId = member.getBizUid()
        chatMemberEntity.state = member.state
        chatMemberEntity.customData = member.getCustomData()
        // attrs is serialized to JSON only when present; otherwise the entity's default is kept.
        if (member.getAttr() != null) {
            chatMemberEntity.attrs = KIMJsonUtil.toJson(member.getAttr())
        }
        return chatMemberEntity
    }

    /**
     * Copies metadata field by field. isForbid maps to forbidden; id, name and type map to chatId,
     * chatName and chatType; ctime maps to createTime; a null id becomes "0".
     */
    @JvmStatic
    fun toChatMetaEntity(chatMetaInfo: ChatMetaInfo): ChatMetaEntity {
        val result = ChatMetaEntity()
        result.changeChatInfo = chatMetaInfo.changeChatInfo
        result.customData = chatMetaInfo.customData
        result.forbidEndTime = chatMetaInfo.forbidEndTime
        result.joinApprove = chatMetaInfo.joinApprove
        result.forbidden = chatMetaInfo.isForbid
        result.chatId = chatMetaInfo.id ?: "0"
        result.chatName = chatMetaInfo.name
        result.chatType = chatMetaInfo.type
        result.createTime = chatMetaInfo.ctime
        result.disableAll = chatMetaInfo.isDisableAll
        result.memberCount = chatMetaInfo.memberCount
        result.targetBizUid = chatMetaInfo.getTargetBizUid()
        result.adminAddOnly = chatMetaInfo.adminAddOnly
        result.admins = chatMetaInfo.admins
        result.owner = chatMetaInfo.getOwner()
        result.disableHistoryMsgs = chatMetaInfo.disableHistoryMsgs
        return result
    }
}
