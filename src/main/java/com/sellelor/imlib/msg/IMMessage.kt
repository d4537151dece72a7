package com.sellelor.imlib.msg

/** A message from the UCAS channel: the head's fields and the whole frame as received. */
class IMMessage(val appid: Short, val seq: Int, val timestamp: Long, val data: ByteArray) {
    override fun toString() = "IMMessage(appid=$appid, seq=$seq, timestamp=$timestamp, size=${data.size})"
}
