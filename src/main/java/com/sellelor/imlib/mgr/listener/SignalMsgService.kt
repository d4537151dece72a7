/*
 * Keeps one process-wide list of SignalMsgListener instances with no duplicates. It passes each
 * signal's type and its SignalData to all of them in registration order. The type comes from the
 * caller as a separate argument and is not derived from the data here.
 */
package com.sellelor.imlib.mgr.listener

import java.util.concurrent.CopyOnWriteArrayList

object SignalMsgService {

    private val listeners = CopyOnWriteArrayList<SignalMsgListener>()

    @JvmStatic
    fun register(listener: SignalMsgListener) {
        if(!listeners.contains(listener)){
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun trigger(status: SignalType,data:SignalData) {
        listeners.forEach { listen ->
            listen.onReceive(status,data)
        }
    }

    @JvmStatic
    fun unRegister(listener: SignalMsgListener) {
        if(listeners.contains(listener)){
            listeners.remove(listener)
        }
    }

}
