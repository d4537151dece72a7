/*
 * Process-wide broadcaster: listeners register once, trigger hands the message to each of them
 * synchronously on the caller's thread, and unRegister drops one.
 */
package com.sellelor.imlib.msg

import java.util.concurrent.CopyOnWriteArrayList

object OriginMessageService {

    /**
     * The copy-on-write list lets trigger iterate a snapshot while listeners register or
     * unregister, even from inside onReceive.
     */
    private val listeners = CopyOnWriteArrayList<OriginMessageListener>()

    @JvmStatic
    fun register(listener: OriginMessageListener) {
        // Duplicate registrations are ignored, so a listener gets each message once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun trigger(message: String) {
        listeners.forEach { listener ->
            listener.onReceive(message)
        }
    }

    @JvmStatic
    fun unRegister(listener: OriginMessageListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
