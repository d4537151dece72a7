package com.velberia.kim.core.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norvavio.woa.lib.wlog.WLog

/** The KIM core's handler: a task that throws is logged and dropped, so it cannot end the looper's thread. */
open class KIMHandler(looper: Looper) : Handler(looper) {
    override fun dispatchMessage(msg: Message) {
        try {
            super.dispatchMessage(msg)
        } catch (e: Exception) {
            WLog.e("KIMHandler", "dispatchMessage failed: ${e.message}")
        }
    }
}
