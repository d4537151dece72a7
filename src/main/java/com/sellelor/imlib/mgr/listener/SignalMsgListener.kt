package com.sellelor.imlib.mgr.listener

/** Receives signal messages registered through IMSDK.registerSignalMsgListener. */
fun interface SignalMsgListener {
    fun onReceive(type: SignalType?, data: SignalData?)
}
