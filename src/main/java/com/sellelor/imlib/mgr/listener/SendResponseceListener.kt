package com.sellelor.imlib.mgr.listener

/** Receipt of IMSDK.sendMsg: whether the message with this id was written to the channel. */
fun interface SendResponseceListener {
    fun onResponse(msgId: Int, success: Boolean)
}
