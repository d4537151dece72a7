package com.velberia.kim.core.api.callback

/** The websocket's state (as OnConnectStatusListener) with a text that describes the change. */
interface OnConnectStatusExtListener {
    fun change(state: Int, desc: String)
}
