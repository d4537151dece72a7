package com.velberia.kim.core.model

import com.velberia.kim.core.service.model.ChatNotices
import com.velberia.kim.proto.kim.msg.v3.MsgNotices
import java.io.Serializable

/** A page of chat notices as the core hands it on: one KIMChatNotice per message. */
class KIMChatNotices(chatNotices: ChatNotices) : Serializable {
    val nextOffset: Long = chatNotices.nextOffset
    val total: Int = chatNotices.total
    val notices: MutableList<KIMChatNotice?>? = chatNotices.notices.mapTo(ArrayList()) { KIMChatNotice(it) }
}

/** The notices one message carries (@-mentions and the like), with the message's id and time. */
class KIMChatNotice(msgNotices: MsgNotices) : Serializable {
    val msgId: String? = msgNotices.msgId.toString()
    val time: Long = msgNotices.time
    val notices: List<KIMNotice>? = msgNotices.noticesList.map {
        KIMNotice(it.noticeType, it.noticeTargetValue, msgId, msgNotices.msgSeq).apply { chatId = msgNotices.chatId.toString() }
    }
}
