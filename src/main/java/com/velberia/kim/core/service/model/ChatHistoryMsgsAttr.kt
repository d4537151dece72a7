/*
 * Serializable Gson model saying whether history messages are disabled and from which sequence to
 * start.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @description 聊天历史消息属性
 */
class ChatHistoryMsgsAttr : Serializable {
    @SerializedName("disable_history_msgs")
    var disableHistoryMsgs = false

    @SerializedName("start_seq")
    var startSeq: Long = 0
}
