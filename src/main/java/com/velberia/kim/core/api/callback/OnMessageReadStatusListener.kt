package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.cmd.KIMCoreCmdReadStatus

/** Told when the read status of messages changes. */
interface OnMessageReadStatusListener {
    fun onMessageReadStatusChanged(result: KIMCoreCmdReadStatus)
}
