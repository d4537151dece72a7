package com.velberia.kim.core.api.callback

/** The websocket's state as KIMSocketClient reports it: 0 closed, 1 connecting, 2 connected, 3 kicked. */
interface OnConnectStatusListener {
    fun change(state: Int)
}
