/*
 * Keeps one process-wide list of close listeners and passes each CloseType to all of them in
 * registration order. A listener equal to one already registered is not added again, and the
 * copy-on-write list lets trigger iterate while listeners are added or removed.
 */
package com.sellelor.imlib.mgr.listener

import java.util.concurrent.CopyOnWriteArrayList

object CloseMsgService {

    private val listeners = CopyOnWriteArrayList<CloseMsgListener>()

    @JvmStatic
    fun register(listener: CloseMsgListener) {
        if(!listeners.contains(listener)){
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun trigger(status: CloseType) {
        listeners.forEach { listen ->
            listen.onReceive(status)
        }
    }

    @JvmStatic
    fun unRegister(listener: CloseMsgListener) {
        if(listeners.contains(listener)){
            listeners.remove(listener)
        }
    }

}
