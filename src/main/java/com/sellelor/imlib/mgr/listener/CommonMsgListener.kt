package com.sellelor.imlib.mgr.listener

import com.sellelor.imlib.msg.IMMessage

/** Receives the server's messages of one AppId, registered through IMSDK.registerMsgReceiveListener. */
fun interface CommonMsgListener {
    fun onReceive(msg: IMMessage)
}
