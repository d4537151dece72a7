/*
 * Callback for payloads delivered by NotifyMsgService; data may be null.
 */
package com.sellelor.imlib.mgr.listener

interface NotifyMsgListener {
    fun onReceive(data:String?)
}
