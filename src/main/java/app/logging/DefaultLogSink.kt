package app.logging

import android.util.Log

/** The sink Logger2 uses until one is registered: writes to logcat. */
class DefaultLogSink : LogSink {
    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun error(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }
}
