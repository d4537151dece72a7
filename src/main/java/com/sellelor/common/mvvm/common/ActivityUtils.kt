package com.sellelor.common.mvvm.common

import android.content.Context
import android.content.Intent

/** Helpers over the app's own activity stack (ActivityManager). */
object ActivityUtils {

    /** Brings the app's topmost activity back to the front, e.g. from a service's notification. */
    @JvmStatic
    fun bringToFront(context: Context) {
        val top = ActivityManager.getTopActivity() ?: return
        context.startActivity(
            Intent(context, top.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
