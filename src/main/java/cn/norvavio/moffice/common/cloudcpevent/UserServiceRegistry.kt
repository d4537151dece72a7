package cn.norvavio.moffice.common.cloudcpevent

import android.content.Context
import android.os.Bundle

/** Listener of one [CloudCPEventName], registered with [UserServiceRegistry]. */
fun interface StreamServiceRegistry {
    fun onEvent(data: Bundle?)
}

/**
 * In-process registry of the login core's events: each [CloudCPEventName] has its listeners, called
 * in the order they registered, on the thread that sends the event.
 */
class UserServiceRegistry private constructor() {
    private val listeners = HashMap<CloudCPEventName, MutableList<StreamServiceRegistry>>()

    @Synchronized
    fun registerListener(name: CloudCPEventName, listener: StreamServiceRegistry) {
        listeners.getOrPut(name) { ArrayList() }.add(listener)
    }

    fun sendEvent(context: Context?, name: CloudCPEventName, data: Bundle?) {
        val targets = synchronized(this) { listeners[name]?.toList() } ?: return
        for (listener in targets) listener.onEvent(data)
    }

    companion object {
        private val instance = UserServiceRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}
