package com.velberia.kim.core.api.callback

import com.velberia.kim.core.Constant

/** The older form of KIMOnChatPropsChangedListener: a chat property changed, without the receiver. */
interface KIMChatPropsListener {
    fun change(chatId: String, @Constant.CHAT_PROP prop: String, lastMsgTime: Long, nowTime: Long)
}
