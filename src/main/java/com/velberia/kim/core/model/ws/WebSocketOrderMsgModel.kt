/*
 * Decodes one binary push frame into a command. The bytes are parsed as PushData, and its payload
 * is parsed as CmdMsg, which gives the target, the type and an inner byte payload. The target
 * number decides which typed view of that payload applies. Each view getter parses the payload
 * again on every access and returns null for other targets or on a parse failure. Parse failures
 * are logged rather than thrown, so a malformed frame ends with target 0 and null views.
 */
package com.velberia.kim.core.model.ws

import com.google.gson.annotations.SerializedName
import com.google.protobuf.ByteString
import com.velberia.kim.core.model.ws.cmd.KIMCmdQuickReply
import com.velberia.kim.core.model.ws.cmd.KIMCmdReadStatus
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.proto.kim.msg.v3.CmdBoxUpdate
import com.velberia.kim.proto.kim.msg.v3.CmdCommonOperation
import com.velberia.kim.proto.kim.msg.v3.CmdCommonPushSetting
import com.velberia.kim.proto.kim.msg.v3.CmdMsg
import com.velberia.kim.proto.kim.push.v4.PushData
import com.velberia.kim.proto.kim.user.v3.Identity
import com.norvavio.woa.lib.utils.ObjectStringUtil
import com.norvavio.woa.lib.wlog.WLog

// 二进制数据消息体 & pb
class WebSocketOrderMsgModel(bs: ByteArray) {

    /**
     * Selects the payload view: 1 chat, 2 box, 3 push setting, 4 read status, 6 quick reply, 7 box
     * update; it is 0 when decoding failed.
     */
    @SerializedName("target")
    val target: Int

    @SerializedName("type")
    val type: Int

    /**
     * Raw inner payload that every typed view parses; it is null when either decoding step failed.
     */
    @SerializedName("data")
    private val data: ByteString?

    @SerializedName("identity")
    var receiver: Identity?

    val targetId: Long
    val seq: Long
    val nowSeq: Long

    /**
     * The result is not cached, so each read parses data again.
     */
    val boxUpdate: CmdBoxUpdate?
        get() = if (isBoxUpdate) {
            try {
                CmdBoxUpdate.parseFrom(data)
            } catch (e: Exception) {
                WLog.d("KIMEventStreamManager", " boxUpdate:${e.message + KIMExpUtil.toStackTraceString(e)}")
                null
            }
        } else null

    val commonOperation: CmdCommonOperation?
        get() = if (isBox || isChat ) {
            try {
                CmdCommonOperation.parseFrom(data)
            } catch (e: Exception) {
                WLog.d("KIMEventStreamManager", " commonOpt:${e.message + KIMExpUtil.toStackTraceString(e)}")
                null
            }
        } else null

    val pushSetting: CmdCommonPushSetting?
        get() = if (isPushSetting) {
            try {
                CmdCommonPushSetting.parseFrom(data)
            } catch (e: Exception) {
                WLog.d("KIMEventStreamManager", " pushSetting:${e.message + KIMExpUtil.toStackTraceString(e)}")
                null
            }
        } else null

    val readStatus: KIMCmdReadStatus?
        get() = if (isReadStatus) KIMCmdReadStatus.parse(data) else null

    val quickReply: KIMCmdQuickReply?
        get() = if (isMessageReply) KIMCmdQuickReply.parse(data) else null

    val isChat: Boolean get() = target == 1
    val isBox: Boolean get() = target == 2
    val isPushSetting: Boolean get() = target == 3
    val isReadStatus: Boolean get() = target == 4
    val isBoxUpdate: Boolean get() = target == 7

    /**
     * True only when a common operation parses and its operation number is 1, so it is false for
     * targets other than 1 and 2.
     */
    val isRead: Boolean get() = commonOperation?.operation?.number == 1
    val isMessageReply: Boolean get() = target == 6

    val operationSeq: Long
        get() = commonOperation?.seq ?: 0

    /**
     * Building this string parses the common-operation, push-setting, read-status and quick-reply
     * views, so each call repeats that work.
     */
    override fun toString(): String {
        return "WebSocketOrderMsgModel(" +
                "type=$type, " +
                "target=$target, " +
                "commonOpt=${commonOperation}, " +
                "pushSetting=${pushSetting}, " +
                "msgReadStatus=${readStatus}, " +
                "quickReplyCmdMsg=${ObjectStringUtil.stringify(quickReply)}, " +
                "isChat=$isChat, " +
                "isReadStatus=$isReadStatus, " +
                "isBox=$isBox, " +
                "isRead=$isRead, " +
                "isMessageReply=$isMessageReply, " +
                "targetId=$targetId, " +
                "seq=$seq, " +
                "receiver=$receiver)"
    }


    init {
        val pushData = try {
            PushData.parseFrom(bs)
        } catch (e: Exception) {
            WLog.log(e.localizedMessage)
            null
        }
        receiver = pushData?.receiver

        val cmdMsg = try {
            CmdMsg.parseFrom(pushData?.data)
        } catch (e: Exception) {
            WLog.log(e.localizedMessage)
            null
        }
        // With no CmdMsg, target and type fall back to 0, which matches none of the is* checks.
        target = cmdMsg?.target?.number ?: 0
        type = cmdMsg?.type?.number ?: 0
        data = cmdMsg?.data?.value
        // These reads go through the commonOperation getter, which reads target and data, so they
        // must stay after those assignments. For targets other than 1 or 2, all three values are
        // 0.
        targetId = commonOperation?.targetId ?: 0L
        seq = commonOperation?.seq ?: 0L
        nowSeq = commonOperation?.nowSeq ?: 0L
    }
}
