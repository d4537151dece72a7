package com.velberia.kim.core.api.callback

/** Gets third-party transparent messages as their text body. */
interface OnReceiveCustomTransparentMessageListener {
    fun onReceived(body: String)
}
