package com.cydelix.videosdk.log.printer

import android.util.Log

/** Writes each line to logcat. */
class AndroidPrinter : Printer {
    override fun println(logLevel: Int, tag: String, msg: String) {
        Log.println(logLevel, tag, msg)
    }
}
