package com.sellelor.imlib.msg

/** A message from the UCAS channel: the head's fields, the whole frame as received and the body's signal text, if any. */
class IMMessage(val appid: Short, val seq: Int, val timestamp: Long, val data: ByteArray, val signal: String? = null) {
    override fun toString() = "IMMessage(appid=$appid, seq=$seq, timestamp=$timestamp, size=${data.size})"
}
