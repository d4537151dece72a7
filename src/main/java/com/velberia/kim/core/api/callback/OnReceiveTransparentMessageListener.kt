package com.velberia.kim.core.api.callback

/** Gets transparent (not stored) messages: their type and raw body. */
interface OnReceiveTransparentMessageListener {
    fun onReceived(type: String, body: ByteArray)
}
