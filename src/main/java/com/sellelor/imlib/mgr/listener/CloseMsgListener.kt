package com.sellelor.imlib.mgr.listener

/** Told when the IM connection closes, registered through IMSDK.registerCloseMsgListener. */
fun interface CloseMsgListener {
    fun onReceive(type: CloseType)
}
