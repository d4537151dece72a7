/*
 * Keeps one process-wide list of NotifyMsgListener instances with no duplicates. It passes each
 * trigger's string, which may be null, to all of them in registration order. The copy-on-write
 * list lets registration change while a delivery is running.
 */
package com.sellelor.imlib.mgr.listener

import java.util.concurrent.CopyOnWriteArrayList

object NotifyMsgService {

    private val listeners = CopyOnWriteArrayList<NotifyMsgListener>()

    @JvmStatic
    fun register(listener: NotifyMsgListener) {
        if(!listeners.contains(listener)){
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun trigger(data:String?) {
        listeners.forEach { listen ->
            listen.onReceive(data)
        }
    }

    @JvmStatic
    fun unRegister(listener: NotifyMsgListener) {
        if(listeners.contains(listener)){
            listeners.remove(listener)
        }
    }

}
