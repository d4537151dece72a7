/*
 * Converts a CreateChatMsgResponse into a SendMsgModel.Rsp by copying its fields one to one.
 */
package com.velberia.kim.core.service

import com.velberia.kim.core.service.model.MsgReadStatus
import com.velberia.kim.core.service.model.SendMsgModel
import com.velberia.kim.proto.kim.msg.v3.CreateChatMsgResponse

object ServiceModelUtil {

    fun toSendMsgRsp(createMessageResponse: CreateChatMsgResponse): SendMsgModel.Rsp {
        val rsp = SendMsgModel.Rsp()

        // String concatenation turns the response's chatId into its text form, so a chatId of 42
        // becomes "42".
        rsp.chatId = "" + createMessageResponse.chatId
        rsp.msgType = createMessageResponse.msgType
        rsp.localId = createMessageResponse.cid
        rsp.msgid = createMessageResponse.msgId
        rsp.seq = createMessageResponse.seq
        rsp.pos = createMessageResponse.pos
        rsp.ctime = createMessageResponse.seq
        // The raw msgStatus value is wrapped in a MsgReadStatus.
        rsp.msgStatus = MsgReadStatus(createMessageResponse.msgStatus)
        return rsp
    }
}
