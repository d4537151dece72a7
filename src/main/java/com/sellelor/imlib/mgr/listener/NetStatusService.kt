/*
 * Broadcasts each NetStatus to every registered listener across all AppIds. The AppId only groups
 * listeners so that they can be unregistered per id; it plays no part in delivery.
 */
package com.sellelor.imlib.mgr.listener

import com.sellelor.imlib.thrift.AppId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object NetStatusService {

    private val listenerMap = ConcurrentHashMap<AppId, CopyOnWriteArrayList<NetStatusListener>>()

    @JvmStatic
    fun register(appId: AppId, listener: NetStatusListener) {
        if (listenerMap.containsKey(appId)) {
            // There is no duplicate check here, so a listener added twice under one id is notified
            // twice on each trigger.
            listenerMap[appId]?.add(listener)
        } else {
            listenerMap[appId] = CopyOnWriteArrayList(arrayListOf(listener))
        }
    }

    @JvmStatic
    fun trigger(status: NetStatus) {
        listenerMap.forEach {
            it.value.forEach { listen ->
                listen.onReceive(status)
            }
        }
    }

    @JvmStatic
    fun unRegister(appId: AppId, listener: NetStatusListener) {
        synchronized(listenerMap) {
            if (listenerMap.containsKey(appId)) {
                // remove drops only the first matching occurrence, so a listener registered twice
                // stays in the list once.
                listenerMap[appId]?.remove(listener)
                if (listenerMap[appId]?.size == 0) {
                    listenerMap.remove(appId)
                }
            }
        }
    }

}
