package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.KIMCoreMessage

/** Hears every change of a local message's send status. */
interface SendMsgStatusListener {
    fun onChange(status: KIMCoreMessage.KIMCoreMessageStatus)
}
