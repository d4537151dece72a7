/*
 * Decodes a CmdMessageStatus protobuf into a Serializable read-status command for one message in
 * one chat. parse decodes the bytes, and the secondary constructor copies both ids as strings and
 * wraps the status first in MsgReadStatus and then in KIMMsgReadStatus.
 */
package com.velberia.kim.core.model.ws.cmd

import com.google.protobuf.ByteString
import com.velberia.kim.core.model.KIMMsgReadStatus
import com.velberia.kim.core.service.model.MsgReadStatus
import com.velberia.kim.proto.kim.msg.v3.CmdMessageStatus
import com.norvavio.woa.lib.utils.JsonUtil
import com.norvavio.woa.lib.wlog.WLog
import java.io.Serializable

class KIMCmdReadStatus(
    val chatId: String,
    val msgId: String,
    val msgReadStatus: KIMMsgReadStatus
): Serializable {

    /**
     * Renders msgReadStatus as JSON through JsonUtil so that log output shows the status contents.
     */
    override fun toString(): String {
        return "KIMCmdReadStatus(chatId=$chatId,msgId=$msgId,msgReadStatus=${JsonUtil.toJson(msgReadStatus)})"
    }

    constructor(cmdStatus: CmdMessageStatus) : this(
        cmdStatus.chatId.toString(),
        cmdStatus.msgId.toString(),
        KIMMsgReadStatus(MsgReadStatus(cmdStatus))
    )

    companion object {

        fun parse(string: ByteString?): KIMCmdReadStatus? {
            if (string == null) {
                return null
            }
            // Returns null both for null input and when decoding or conversion throws; the error
            // message is logged.
            return try {
                val cmdStatus = CmdMessageStatus.parseFrom(string)
                KIMCmdReadStatus(cmdStatus)
            } catch (e: Exception) {
                WLog.error(e.localizedMessage)
                null
            }
        }
    }
}
