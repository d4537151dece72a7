package com.velberia.kim.core.service.model

import com.velberia.kim.proto.kim.msg.v3.ListChatNoticesResponse
import com.velberia.kim.proto.kim.msg.v3.MsgNotices
import java.io.Serializable

/** One page of a chat's notices (per message), with the offset of the next page and the total. */
class ChatNotices(rsp: ListChatNoticesResponse) : Serializable {
    val nextOffset: Long = rsp.nextOffset
    val total: Int = rsp.total
    val notices: List<MsgNotices> = ArrayList(rsp.noticesList)
}
