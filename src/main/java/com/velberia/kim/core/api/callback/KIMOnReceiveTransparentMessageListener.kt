package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.KIMCoreIdentity

/** Gets transparent messages with the identity they were sent to. */
interface KIMOnReceiveTransparentMessageListener {
    fun onReceived(type: String, receiver: KIMCoreIdentity, body: ByteArray)
}
