package com.cydelix.videosdk.log.printer

/** Where [com.cydelix.videosdk.log.XLog] writes a formatted line. */
interface Printer {
    fun println(logLevel: Int, tag: String, msg: String)
}
