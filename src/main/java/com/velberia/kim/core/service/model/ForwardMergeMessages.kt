package com.velberia.kim.core.service.model

import com.velberia.kim.proto.kim.msg.v3.GetForwardMergeMessagesResponse
import java.io.Serializable

/** A merged-forward message and one page of the messages it holds; nextMsgId is where the next page starts. */
class ForwardMergeMessages(rsp: GetForwardMergeMessagesResponse) : Serializable {
    val msg: MsgModel.ChatMsg? = if (rsp.hasMsg()) MsgModel.ChatMsg(rsp.msg) else null
    val msgs: List<MsgModel.ChatMsg>? = rsp.msgsList.map { MsgModel.ChatMsg(it) }
    val nextMsgId: Long = rsp.nextMsgId
}
