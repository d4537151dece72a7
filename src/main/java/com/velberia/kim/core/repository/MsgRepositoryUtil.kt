/*
 * Turns server messages into MsgEntity rows for the local store, either from the JSON-backed
 * MsgModel.ChatMsg or from the proto ChatMsg, and supplies helpers for counting and seq ranges of
 * batches. Both converters store exactly one body kind, picked by a fixed precedence and
 * serialized to JSON in content, and keep side data (notices, read status, streaming, deletion) as
 * separate JSON fields. A quoted message is converted recursively into refMsg, and buildEntityPair
 * lifts these quoted entities into their own list. buildAiExtAttrMap stamps a local AI attribute
 * version of 1 that isAiExtAttrOutdated later compares with the version inside the stored proto
 * JSON. diffContentJson carries local file paths from a stored message into its replacement.
 */
package com.velberia.kim.core.repository

import android.util.Pair

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.model.KIMMessageContent
import com.velberia.kim.core.model.ws.SenderIdentityModel
import com.velberia.kim.core.service.model.CardMsg
import com.velberia.kim.core.service.model.MessageQuickReply
import com.velberia.kim.core.service.model.Messages
import com.velberia.kim.core.service.model.MsgDeleteInfo
import com.velberia.kim.core.service.model.MsgModel
import com.velberia.kim.core.service.model.MsgNotice
import com.velberia.kim.core.service.model.MsgReadStatus
import com.velberia.kim.core.service.model.MsgStreamingResp
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMMsgTypeUtil
import com.velberia.kim.core.utils.ProtoJsonUtil
import com.velberia.kim.proto.kim.msg.v3.AiExtAttrs
import com.velberia.kim.proto.kim.msg.v3.ChatMsg
import com.norvavio.woa.lib.utils.JsonUtil
import com.norvavio.woa.lib.wlog.WLog

/**
 * 消息解析类
 */
object MsgRepositoryUtil {

    /**
     * Message types whose content the server changes after sending (a card's actions), so the node
     * check always fetches them again; the type comes as the stored number or the wire name.
     */
    @JvmStatic
    fun isNeedForceFetchType(msgType: Any?): Boolean = msgType == MSG_TYPE_CARD || msgType == KIMMsgTypeUtil.turn(MSG_TYPE_CARD)

    private const val MSG_TYPE_CARD = 8

    @JvmStatic
    fun countMessages(messages: List<Messages>): Int {
        // Null msgs lists add zero, but null elements inside a list are still counted, whereas
        // buildEntityPair skips them.
        return messages.sumOf { item ->
            item.msgs?.size ?: 0
        }
    }

    /**
     * The first list holds the converted messages in input order, the second the quoted entities
     * found on them; each message is converted as read by me and as not coming from a chat's last
     * message.
     */
    @JvmStatic
    fun buildEntityPair(
        assumerId: String,
        data: Messages?
    ): Pair<List<MsgEntity>, List<MsgEntity>> {
        // A null batch and an empty batch both return one shared empty list in both slots.
        if (data == null) {
            kotlin.run {
                val emptyList: List<MsgEntity> = ArrayList(0)
                return Pair(emptyList, emptyList)
            }
        }
        if (data.msgs.isNullOrEmpty()) {
            val emptyList: List<MsgEntity> = ArrayList(0)
            return Pair(emptyList, emptyList)
        }
        val msgEntities = ArrayList<MsgEntity>(data.msgs.size)
        val refMsgEntities = ArrayList<MsgEntity>()
        for (i in 0 until data.msgs.size) {
            val msg = data.msgs[i] ?: continue
            // The non-null assertion cannot fail here: toMsgEntity returns null only for a null
            // input, and nulls were skipped just above.
            val msgEntity = toMsgEntity(assumerId, msg, true, false)!!
            msgEntity.refMsg?.let {
                // 引用消息沿用所属会话的 chatId
                it.chatId = msgEntity.chatId
                // The quoted entity stays attached as refMsg on its parent as well as being listed
                // here.
                refMsgEntities.add(it)
            }
            msgEntities.add(msgEntity)
        }
        return Pair(msgEntities, refMsgEntities)
    }

    /**
     * Returns (max, min), max first; for seqs 5, 9, 7 the result is (9, 5), and an empty or null
     * list gives (0, 0). Because max starts at 0, a list of only non-positive seqs reports max as
     * 0.
     */
    @JvmStatic
    fun seqRangeOfEntities(data: List<MsgEntity>?): Pair<Long, Long> {
        if (data.isNullOrEmpty()) return Pair(0, 0)
        var max = 0L
        var min = Long.MAX_VALUE
        for (model in data) {
            if (model.seq > max) {
                max = model.seq
            }

            if (model.seq < min) {
                min = model.seq
            }
        }
        return Pair(max, min)
    }


    /**
     * Same as seqRangeOfEntities but over the wrapping db model, skipping items whose msg is null;
     * if every item is skipped the result is (0, Long.MAX_VALUE), not (0, 0).
     */
    fun seqRangeOfModels(data: List<com.velberia.kim.core.db.entity.MsgModel>?): Pair<Long, Long> {
        if (data.isNullOrEmpty()) return Pair(0, 0)
        var max = 0L
        var min = Long.MAX_VALUE
        for (item in data) {
            val model = item.msg ?: continue
            if (model.seq > max) {
                max = model.seq
            }

            if (model.seq < min) {
                min = model.seq
            }
        }
        return Pair(max, min)
    }


    /**
     * Returns null only for a null input; otherwise the entity is filled from the model, with
     * updateTime taken from the time service at conversion.
     */
    @JvmStatic
    fun toMsgEntity(
        assumerId: String,
        msgModel: MsgModel.ChatMsg?,
        isMeRead: Boolean,
        isFromChatLastMsg: Boolean
    ): MsgEntity? {
        if (msgModel == null) return null

        val msgEntity = MsgEntity()

        // Sender identity is always written, even without senderIdentity, using empty ids and type
        // 0.
        val senderIdStr = JsonUtil.toJson(
            SenderIdentityModel(
                msgModel.senderIdentity?.bizUid ?: "",
                (msgModel.senderIdentity?.type ?: 0),
                msgModel.senderIdentity?.assumerBizUid ?: ""
            )
        )
        msgEntity.senderIdentity = senderIdStr ?: ""

        // Only the first non-null kind is stored, and recallInfo is checked first, so a recalled
        // message keeps the recall info in place of its original body; with no kind present
        // content is an empty string.
        val msgContent: String = when {
            msgModel.recallInfo != null -> KIMJsonUtil.toJson(msgModel.recallInfo)
            msgModel.textMsg != null    -> KIMJsonUtil.toJson(msgModel.textMsg)
            msgModel.fileMsg != null    -> KIMJsonUtil.toJson(msgModel.fileMsg)
            msgModel.imageMsg != null   -> KIMJsonUtil.toJson(msgModel.imageMsg)
            msgModel.voiceMsg != null   -> KIMJsonUtil.toJson(msgModel.voiceMsg)
            msgModel.videoMsg != null   -> KIMJsonUtil.toJson(msgModel.videoMsg)
            msgModel.mergeForwardMsg != null   -> KIMJsonUtil.toJson(msgModel.mergeForwardMsg)
            msgModel.elements != null   -> KIMJsonUtil.toJson(msgModel.elements)
            msgModel.customizeMsg != null -> KIMJsonUtil.toJson(msgModel.customizeMsg)
            msgModel.cardMsg != null -> KIMJsonUtil.toJson(msgModel.cardMsg)
            msgModel.appCustomizeMsg != null -> KIMJsonUtil.toJson(msgModel.appCustomizeMsg)
            else                        -> ""
        }
        // Notices and extAttrs are written only when non-empty, otherwise the entity keeps its
        // default.
        msgModel.msgNotices?.takeIf { it.isNotEmpty() }?.let {
            msgEntity.notice = KIMJsonUtil.toJson(it)
        }
        msgEntity.content = msgContent
        msgEntity.isFromChatLastMsg = isFromChatLastMsg
        // 是否需要加入未读
        msgEntity.isNeedUnreadCount = msgModel.msgConfig?.let { !it.markUnread } ?: true
        msgEntity.isNeedRecentChat = msgModel.msgConfig?.let { !it.markRecentChat } ?: true
        msgEntity.chatId = msgModel.chatId
        // createTime is taken from seq, not from a timestamp.
        msgEntity.createTime = msgModel.seq
        msgEntity.msgId = msgModel.msgId
        msgModel.extra?.let {
            msgEntity.exts = it
        }
        msgModel.extAttrs?.takeIf {
            it.isNotEmpty()
        }?.let {
            msgEntity.ext2 = KIMJsonUtil.toJson(it)
        }
        msgEntity.setMeRead(isMeRead)
        msgEntity.senderId = msgModel.sender
        msgEntity.seq = msgModel.seq
        msgEntity.msgType = KIMMsgTypeUtil.convertMsgType(msgModel.msgType)
        msgEntity.setLocalId(msgModel.cid)
        msgEntity.isRecall = msgModel.recall
        // recallerId is set only when the recall flag is true and recallInfo is present.
        msgModel.recallInfo?.takeIf {
            msgModel.recall
        }?.let {
            msgEntity.recallerId = it.operator
        }
        msgEntity.pos = msgModel.pos
        msgEntity.msgVersion = msgModel.msgVersion
        msgEntity.updateTime = KIMDependencies.getTimeService().currentTime()
        msgModel.replyMsg?.let {
            msgEntity.refMsgId = it.refMsgId
            // The quoted message gets the same isMeRead and isFromChatLastMsg flags, and its own
            // reply is converted in turn, as deep as the data goes.
            msgEntity.refMsg = toMsgEntity(assumerId, it.chatMsg, isMeRead, isFromChatLastMsg)
        }

        msgModel.msgReadStatus?.let {
            msgEntity.readStatus = KIMJsonUtil.toJson(it)
        }

        msgModel.quickReply?.let {
            msgEntity.quickReply = KIMJsonUtil.toJson(it)
        }

        msgEntity.isVisible = !msgModel.invisible

        msgModel.msgStreaming?.let {
            msgEntity.streaming = KIMJsonUtil.toJson(it)
        }

        msgModel.msgDeleteInfo?.let {
            msgEntity.deleteInfo = KIMJsonUtil.toJson(it)
        }

        return msgEntity
    }

    /**
     * Mirrors toMsgEntity for the proto form: presence is tested with hasX(), numeric ids become
     * strings, each body is wrapped in its model class before JSON, and isFromChatLastMsg is left
     * at the entity default.
     */
    @JvmStatic
    fun protoToMsgEntity(
        assumerId: String,
        msg: ChatMsg?,
        isMeRead: Boolean
    ): MsgEntity? {
        if (msg == null) return null

        val msgEntity = MsgEntity()
        val senderIdStr = JsonUtil.toJson(
            SenderIdentityModel(
                msg.senderIdentity?.bizUid ?: "",
                msg.senderIdentity?.type?.number ?: 0,
                msg.senderIdentity?.assumerBizUid ?: ""
            )
        )
        msgEntity.senderIdentity = senderIdStr ?: ""
        val msgContent: String = when {
            msg.hasRecallInfo() -> KIMJsonUtil.toJson(
                MsgModel.RecallInfo(msg.recallInfo)
            )

            msg.hasTextMsg()    -> KIMJsonUtil.toJson(MsgModel.TextMsg(msg.textMsg))

            msg.hasFileMsg()    -> KIMJsonUtil.toJson(MsgModel.FileMsg(msg.fileMsg))

            msg.hasImgMsg()     -> KIMJsonUtil.toJson(
                MsgModel.ImageMsg(msg.imgMsg)
            )

            msg.hasVoiceMsg()   -> KIMJsonUtil.toJson(
                MsgModel.VoiceMsg(msg.voiceMsg)
            )

            msg.hasVideoMsg()   -> KIMJsonUtil.toJson(
                MsgModel.VideoMsg(msg.videoMsg)
            )

            msg.hasMfMsg()   -> KIMJsonUtil.toJson(
                MsgModel.MergeForwardMsg(msg.mfMsg)
            )

            msg.hasElementMsg() -> KIMJsonUtil.toJson(
                MsgModel.Elements(msg.elementMsg)
            )

            msg.hasCustomizeMsg() -> KIMJsonUtil.toJson(
                MsgModel.CustomizeMsg(msg.customizeMsg)
            )

            msg.hasCardMsg() -> KIMJsonUtil.toJson(
                CardMsg(msg.cardMsg)
            )

            msg.hasAppCustomizeMsg() -> KIMJsonUtil.toJson(
                MsgModel.AppCustomizeMsg(msg.appCustomizeMsg)
            )
            else                        -> ""
        }

        MsgNotice.toNoticeList(msg)?.takeIf { it.isNotEmpty() }?.let { list ->
            msgEntity.notice = KIMJsonUtil.toJson(list)
        }

        msgEntity.content = msgContent
        // 是否需要加入未读
        msgEntity.isNeedUnreadCount = if (msg.hasMsgConfig()) !msg.msgConfig.unmarkUnread else true
        msgEntity.isNeedRecentChat =
            if (msg.hasMsgConfig()) !msg.msgConfig.unmarkRecentChat else true
        msgEntity.chatId = msg.chatId.toString()
        msgEntity.createTime = msg.seq
        msgEntity.msgId = msg.msgId.toString()


        msg.extra?.let {
            msgEntity.exts = it
        }
        // ext2 here comes from the AI extension attributes rather than extAttrs, and is written
        // only when the message has them, since the map is otherwise empty.
        var map: HashMap<String, String>? = buildAiExtAttrMap(msg)
        if (!map.isNullOrEmpty()) {
            msgEntity.ext2 = KIMJsonUtil.toJson(map)
        }
        msgEntity.setMeRead(isMeRead)
        msgEntity.senderId = msg.sender
        msgEntity.seq = msg.seq
        msgEntity.msgType = KIMMsgTypeUtil.convertMsgType(msg.msgType)
        msgEntity.setLocalId(msg.cid)
        msgEntity.isRecall = msg.recall
        if (msg.recall && msg.recallInfo != null) {
            msgEntity.recallerId = msg.recallInfo.operator
        }
        msgEntity.pos = msg.pos
        msgEntity.msgVersion = msg.msgVersion
        msgEntity.updateTime = KIMDependencies.getTimeService().currentTime()
        if (msg.hasReplyMsg()) {
            // The numeric refMsgId is turned into a string by concatenation.
            msgEntity.refMsgId = "" + msg.replyMsg.refMsgId
            msgEntity.refMsg = protoToMsgEntity(assumerId, msg.replyMsg.refMsg, isMeRead)
        }
        if (msg.hasMsgStatus()) {
            msgEntity.readStatus = KIMJsonUtil.toJson(MsgReadStatus(msg.msgStatus))
        }
        if (msg.hasMsgReply()) {
            var msgReply = JsonUtil.toJson(MessageQuickReply(msg.msgReply))
            msgEntity.quickReply = msgReply
        }

        msgEntity.isVisible = !msg.invisible

        // 流式内容
        if (msg.hasStreaming()) {
            msgEntity.streaming = JsonUtil.toJson(MsgStreamingResp(msg.streaming))
        }

        if (msg.hasDelete()) {
            // Only the deleted flag and its time are kept from the delete info.
            msgEntity.deleteInfo = JsonUtil.toJson(MsgDeleteInfo(msg.delete.deleted, msg.delete.time))
        }
        return msgEntity
    }

    /**
     * Yields an untyped map, so the values read from it must be cast by the caller.
     */
    private fun parseJsonMap(json: String): HashMap<*, *>? {
        return KIMJsonUtil.fromJson(json, HashMap::class.java)
    }

    /**
     * Answers whether the stored ext2 JSON carries a local AI attribute version lower than the
     * version inside ai_ext_attr_all. Example: a stored local version "1" against a proto version
     * of 3 gives true, and against version 1 gives false. An empty map, an unparsable proto or
     * version 0 gives false, while any exception is treated as outdated.
     */
    fun isAiExtAttrOutdated(ext: String): Boolean {
        try {
            val map = parseJsonMap(ext)

            if (map.isNullOrEmpty()) {
                return false
            }
            val aiExtAttrAllJson = (map["ai_ext_attr_all"] ?: "").toString()
            val aiExtAttrs: AiExtAttrs? =
                ProtoJsonUtil.json2Proto(aiExtAttrAllJson, AiExtAttrs.newBuilder())
            // The Long proto version is narrowed to Int before comparing.
            var aiVersion = if (aiExtAttrs == null || aiExtAttrs.version == 0L) {
                return false
            } else {
                aiExtAttrs.version.toInt()
            }
            val aiVersionLocal: Int =
                ((map["ai_ext_attr_local_version"] ?: "0") as? String)?.toInt() ?: 0
            return aiVersionLocal < aiVersion
        } catch (e: Exception) {
            WLog.error("MsgRepositoryUtil", "extAiAttrLocalVersionIsSmaller err:" + e.stackTraceToString())
            return true
        }
    }

    /**
     * The local version is always written as "1"; without AI attributes an empty map is returned,
     * which protoToMsgEntity uses to skip ext2.
     */
    @JvmStatic
    fun buildAiExtAttrMap(msg: ChatMsg): HashMap<String, String> {
        return if (msg.hasAiExtAttrs()) {
            with(msg.aiExtAttrs) {
                HashMap<String, String>().apply {
                    put("providers", providers)
                    put("ai_ext_attr_all", ProtoJsonUtil.proto2Json(this@with))
                    put("ai_ext_attr_local_version", 1.toString())
                }
            }
        } else {
            HashMap()
        }
    }

    /**
     * Builds the content of both entities and serializes the new one after copying the stored
     * local path and cover path into it, so downloaded files stay linked. The copy replaces
     * whatever paths the new content had, even with null. It runs only when both contents exist,
     * and a null new content gives an empty string.
     */
    fun diffContentJson(
        assumerId: String,
        newMsg: MsgEntity,
        localMsg: MsgEntity
    ): String {
        var oldContent: KIMMessageContent? = KIMMessage(assumerId, localMsg).getContent()
        val newContent: KIMMessageContent? = KIMMessage(assumerId, newMsg).getContent()
        if (oldContent != null && newContent != null) {
            newContent.setLocalPath(oldContent.getLocalPath())
            newContent.setCoverLocalPath(oldContent.getCoverLocalPath())
        }
        return if (newContent == null) "" else JsonUtil.toJson(newContent)
    }

}
