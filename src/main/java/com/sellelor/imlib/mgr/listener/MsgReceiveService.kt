/*
 * Routes pushed IMMessage objects to listeners grouped by AppId. Callers register listeners under
 * an AppId. Trigger converts the raw short id to an AppId, calls each listener for that id in
 * registration order, and then logs the message. An id with no AppId match or no listeners is
 * dropped without logging.
 */
package com.sellelor.imlib.mgr.listener

import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.thrift.AppId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 接收服务器推送的消息服务
 */
object MsgReceiveService {

    private val listenerMap = ConcurrentHashMap<AppId, CopyOnWriteArrayList<CommonMsgListener>>()

    @JvmStatic
    fun register(appId: AppId, listener: CommonMsgListener) {
        if (listenerMap.containsKey(appId)) {
            // A listener already registered under this id is not added a second time.
            if(listenerMap[appId]?.contains(listener) == true){
                return
            }
            listenerMap[appId]?.add(listener)
        } else {
            listenerMap[appId] = CopyOnWriteArrayList(arrayListOf(listener))
        }
    }

    @JvmStatic
    fun trigger(appId: Short, msg: IMMessage) {
        // A null result from findByValue skips delivery entirely.
        AppId.findByValue(appId)?.let {
            if (listenerMap.containsKey(it)){
                listenerMap[it]?.let { listens ->
                    listens.forEach { listen ->
                        listen.onReceive(msg)
                    }
                    LogBaseUtil.i("MsgReceiveService-> appId ${appId.toInt()} Message $msg")
                }
            }
        }
    }

    @JvmStatic
    fun unRegister(appId: AppId, listener: CommonMsgListener) {
        // Removing the last listener for an id also removes its map entry, so containsKey stays
        // true only for ids that still have listeners.
        synchronized(listenerMap) {
            if (listenerMap.containsKey(appId)) {
                listenerMap[appId]?.remove(listener)
                if (listenerMap[appId]?.size == 0) {
                    listenerMap.remove(appId)
                }
            }
        }
    }

}
