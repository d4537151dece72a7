package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage

/** The app's view of a message send: stored locally (attached), sent, or failed. */
interface ISendMessageCallback {
    fun onAttached(message: KIMCoreMessage)

    fun onSuss(message: KIMCoreMessage)

    fun onError(message: KIMCoreMessage?, errorCode: ErrorCode)
}
