package com.sellelor.imlib.mgr.listener

/** Told of every change of the UCAS channel (NetStatusService.trigger). */
fun interface NetStatusListener {
    fun onReceive(status: NetStatus?)
}
