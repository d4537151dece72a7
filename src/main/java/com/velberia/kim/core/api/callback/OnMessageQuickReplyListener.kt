package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.cmd.KIMCoreCmdQuickReply

/** Told when a quick reply (reaction) on a message arrives over the socket. */
interface OnMessageQuickReplyListener {
    fun onReceiveQuickReply(result: KIMCoreCmdQuickReply)
}
