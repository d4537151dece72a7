package com.sellelor.log.utils

import android.content.Context
import android.widget.Toast

object QsToast {
    private var last: Toast? = null

    /** A short toast that replaces the one shown before it. */
    @JvmStatic
    fun showLastShort(context: Context, msg: CharSequence?) {
        if (msg.isNullOrEmpty()) return
        last?.cancel()
        last = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).apply { show() }
    }
}
